package cn.jpush.android.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Stand-in for the JPush Android client (cn.jpush.android.api): JPushInterface. There is no push
 * service here: pushed messages reach the app as the broadcasts its receiver handles
 * ("cn.jpush.android.intent.MESSAGE_RECEIVED" with extras "cn.jpush.android.EXTRA", ...), sent by
 * intent. setAliasAndTags answers later on the main thread as the service does: 0 when a network
 * is connected, 6002 (timeout) when not.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
        // 替身没有 SDK 日志
    }

    public static void init(Context context) {
        // 替身不连接推送服务
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        final int code = info != null && info.isConnected() ? 0 : 6002;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, alias, tags);
            }
        });
    }
}
