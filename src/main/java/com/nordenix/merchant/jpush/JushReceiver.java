/*
 * Receives JPush broadcasts and routes them by action; most actions are only logged. Custom
 * messages are parsed from their EXTRA JSON and dispatched. A message whose extras map has type
 * "sso" goes to handleSSO. Otherwise, type "express" posts "refresh_home" and shows an order
 * notification, and type "neworder" posts "refresh_home" and builds a notification in
 * processCustomMessage. printBundle only formats the extras for the debug log.
 */
package com.nordenix.merchant.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nordenix.common.baseapp.AppManager;
import com.nordenix.common.baserx.RxBus;
import com.nordenix.common.commonutils.GsonUtil;
import com.nordenix.merchant.R;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.ui.activity.OrderTabActivity;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.NotificationUtil;
import com.nordenix.ntk_c.utils.Installation;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class JushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The whole extras bundle is written to the debug log before dispatch, with the EXTRA JSON
        // split into key/value pairs.
        Log.d(TAG, "[JushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // The registration id is only logged; nothing here stores or sends it.
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[JushReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[JushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            Log.d(TAG, "[JushReceiver] extra 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.EXTRA"));
            Log.d(TAG, "[JushReceiver] message 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            JSONObject jsonObject;
            try {
                // Parsed before any type check. A missing or malformed EXTRA throws here, the
                // catch below absorbs it, and no branch runs.
                jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                String content = bundle.getString("cn.jpush.android.TITLE");
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                // A second parse of the same EXTRA, this time through Gson into a map, which only
                // the sso check reads; the later checks use jsonObject.
                Map<String, String> hashMap = GsonUtil.fromJson(extra, Map.class);
                // Checked first, so an sso message is never also handled as express or neworder.
                if (hashMap != null && TextUtils.equals(hashMap.get("type"), "sso")) {
                    handleSSO(hashMap, context);
                } else if (jsonObject.has("type") && TextUtils.equals(jsonObject.getString("type"), "express")) {
                    RxBus.getInstance().post("refresh_home", "");
                    // A fresh random int is passed for each message. jsonObject.getString("id")
                    // throws JSONException when id is absent; the catch then drops the
                    // notification after "refresh_home" has already been posted.
                    NotificationUtil.showOrderNotification(context, new Random().nextInt(), jsonObject.getString("id"), context.getString(R.string.app_name), content);
                } else if (jsonObject.has("type") && TextUtils.equals(jsonObject.getString("type"), "neworder")) {
                    RxBus.getInstance().post("refresh_home", "");
                    processCustomMessage(context, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[JushReceiver] 接收到推送下来的通知");
            // Notification arrivals and opens are only logged; opening a notification triggers no
            // navigation here.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[JushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[JushReceiver] 用户点击打开了通知");

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[JushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[JushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[JushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each known key is read with its own type: int for the notification id, boolean for the
        // connection change, and JSON for EXTRA. Every other key is read as a String.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {//NOTIFICATION_ID
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {//JPush服务的连接状态发生变化,boolean
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {//extra 自定义信息
                // An empty or missing EXTRA adds nothing to the output and only logs a note.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each JSON field becomes its own line. For {"type":"express","id":"7"},
                        // two lines are appended, both labelled with the EXTRA key.
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    private void processCustomMessage(Context context, Bundle bundle) {
        // Nothing is shown when no one is logged in, although the caller has already posted the
        // home refresh.
        if (AccountManager.getInst().isLogin()) {
            String content = bundle.getString("cn.jpush.android.TITLE");
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Map<String, String> hashMap = GsonUtil.fromJson(extra, Map.class);
            String id = hashMap.get("id");
            AppManager.getAppManager().currentActivity();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(context, OrderTabActivity.class);
            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a
            // tap opens OrderTabActivity with an intent that carries no extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(content)
                    .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.knock))
                    .setTicker("弄堂口消息来了")
                    .setSmallIcon(R.drawable.logo)
                    .setContentIntent(contentIntent)
                    .build();
            // Tapping the notification removes it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // The fixed id 0 means each new order notification replaces the previous one instead
            // of stacking.
            manager.notify(0, notification);

        }
    }

    /**
     * A message whose uuid equals this installation's id is ignored; for any other uuid, dev_info
     * is passed to AccountUtil.handleSSO.
     */
    private void handleSSO(Map<String, String> hashMap, Context context) {
        String currUUID = hashMap.get("uuid");
        if (!TextUtils.equals(currUUID, Installation.id(MyApplication.getAppContext()))) {
            String devInfo = hashMap.get("dev_info");
            AccountUtil.handleSSO(devInfo, context);
        }
    }
}
