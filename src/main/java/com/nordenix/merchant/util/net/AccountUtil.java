/*
 * Static wrappers around the Api service for account, store, promotion and delivery requests. Each
 * one builds a call with Api.getDefault, composes it with RxSchedulers.io_main(), and subscribes
 * the caller's SimpleSubscriber, so results and errors reach the caller only through that
 * subscriber. Most of them read the store, user or delivery id from the AccountManager singleton,
 * so they need a logged-in account. The file also handles single sign-on. checkSSO asks the server
 * which device is currently logged in and compares its uuid with this installation's id. On a
 * mismatch, handleSSO logs out, shows a blocking dialog, and posts a notification when the app is
 * in the background.
 */
package com.nordenix.merchant.util.net;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nordenix.common.baseapp.AppManager;
import com.nordenix.common.baserx.RxSchedulers;
import com.nordenix.merchant.R;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.ui.activity.LoginActivity;
import com.nordenix.ntk_c.api.Api;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.AppVersionInfo;
import com.nordenix.ntk_c.bean.BillingDetailsBean;
import com.nordenix.ntk_c.bean.LoginBean;
import com.nordenix.ntk_c.bean.SalesProductBean;
import com.nordenix.ntk_c.bean.SalesPromotionBean;
import com.nordenix.ntk_c.bean.UserBean;
import com.nordenix.ntk_c.utils.Installation;

import java.util.List;

public class AccountUtil {
    public static void login(String username, String password, String uuid, String dev_info, SimpleSubscriber<UserBean> simpleSubscriber) {
        // The caller supplies the uuid and device info. A fixed trailing 1 is sent with them, and
        // the response arrives as a UserBean.
        Api.getDefault(1).login(username, password, uuid, dev_info, 1)
                .compose(RxSchedulers.<UserBean>io_main())
                .subscribe(simpleSubscriber);
    }

    /**
     * @param present_no   赠送编号
     * @param retailerid   零售点id
     * @param storeId      该用户的帐户id
     * @param subscriber
     */
    public static void getGiftCertificate(String present_no, String retailerid, String storeId, SimpleSubscriber subscriber) {
        // Passes the caller's storeId to getDefault as a second argument, unlike the calls that
        // pass only 1.
        Api.getDefault(1, storeId).getGiftCertificate(present_no, retailerid)
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(subscriber);
    }

    /**
     * @describe 账单明细
     */
    public static void getBillingDetails(String date, SimpleSubscriber<BillingDetailsBean> subscriber) {
        // The store id string is parsed to int. A null or non-numeric id throws
        // NumberFormatException before any request is made.
        Api.getDefault(1).getBillingDetails(Integer.parseInt(AccountManager.getInst().getUser().getStoreId()), date)
                .compose(RxSchedulers.<BillingDetailsBean>io_main())
                .subscribe(subscriber);
    }

    /**
     * @param subscriber
     * @describe  退出登陆
     */
    public static void logOut(SimpleSubscriber<String> subscriber) {
        // Builds the device identity from the installation id and a "maker/model" string from
        // Build, the same shape of values login takes.
        String uuid = Installation.id(MyApplication.getAppContext());
        String dev_info = android.os.Build.MANUFACTURER + "/" + android.os.Build.MODEL;
        Api.getDefault(1).logOut(2, uuid, dev_info, 1)
                .compose(RxSchedulers.<String>io_main())
                .subscribe(subscriber);
    }
    /**
     * @param old_pwd
     * @param new_pwd
     * @param subscriber
     */
    public static void changePassword(String old_pwd, String new_pwd, SimpleSubscriber subscriber) {
        // The user id is parsed to int, so a non-numeric id throws NumberFormatException before
        // the request.
        Api.getDefault(1).changePassword(Integer.parseInt(AccountManager.getInst().getUserId()), old_pwd, new_pwd)
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(subscriber);
    }
    /**
     * @param status
     * @param subscriber
     * @describe 开关店
     */
    public static void switchStore(String status, SimpleSubscriber subscriber) {
        // The store id comes from AccountManager. The status string is sent as given.
        Api.getDefault(1).switchStore(AccountManager.getInst().getStoreId(),  status)
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(subscriber);
    }
    /**
     * @param subscriber
     * @describe 到店取货匹配
     */
    public static void sinceMatch(String code, String service_type, SimpleSubscriber subscriber) {
        Api.getDefault(1).sinceMatch(AccountManager.getInst().getStoreId(), code, service_type)
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(subscriber);
    }
    /**
     * @param subscriber
     * @describe 检查app版本
     */
    public static void CheckUpdateApp(int versionCode, SimpleSubscriber<AppVersionInfo> subscriber) {
        // Sends two fixed values, 1 and 2, together with the caller's versionCode.
        Api.getDefault(1).checkUpdate( 1, 2, versionCode)
                .compose(RxSchedulers.<AppVersionInfo>io_main())
                .subscribe(subscriber);
    }


    /**
     * @param subscriber
     * @describe 自送员上报经纬度信息
     */
    public static void sendLocation(String lng, String lat, SimpleSubscriber subscriber) {
        // Uses the self-delivery express id, not the store id, as the second getDefault argument,
        // the same way the delivery calls in OrderUtil do.
        String deliveStoreId = AccountManager.getInst().getSelfsend_expressid();
        Api.getDefault(1, deliveStoreId).sendLocation(lng, lat)
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(subscriber);
    }
    /** ----------------------------------------促销性能begin--------------------------------------*/
    /**
     * @param subscriber
     * @describe 获取促销
     */
    public static void getSalesPromotion(SimpleSubscriber<List<SalesPromotionBean>> subscriber) {
        Api.getDefault(1).getSalesPromotion(AccountManager.getInst().getStoreId())
                .compose(RxSchedulers.<List<SalesPromotionBean>>io_main())
                .subscribe(subscriber);
    }
    /**
     * @param subscriber
     * @describe 商户申请活动
     */
    public static void applyForActivity(String activity_id, String trade_begin, String trade_end, SimpleSubscriber subscriber) {
        Api.getDefault(1).applyForActivity(AccountManager.getInst().getStoreId(), activity_id, trade_begin, trade_end)
                .compose(RxSchedulers.<Object>io_main() )
                .subscribe(subscriber);
    }

    /** ----------------------------------------促销商品begin--------------------------------------*/

    /**
     *
     * @describe atype:1为按条码或者名称查找商品，atype:2：为获取可以做活动的商品
     */
    public static void getSalesProducts(String activity_id, int page_len, int page_index, SimpleSubscriber<List<SalesProductBean>> subscriber) {
        // This overload fixes atype to "2". The overload below fixes it to "1" and adds a name and
        // barcode filter. Both page by page_len and page_index.
        Api.getDefault(1).getSalesProducts(AccountManager.getInst().getStoreId(),  "2", activity_id, page_len, page_index)
                .compose(RxSchedulers.<List<SalesProductBean>>io_main())
                .subscribe(subscriber);
    }
    /**
     *
     * @describe atype:1为按条码或者名称查找商品，atype:2：为获取可以做活动的商品
     */
    public static void getSalesProducts(String product_name, String barcode, String activity_id, int page_len, int page_index, SimpleSubscriber<List<SalesProductBean>> subscriber) {
        Api.getDefault(1).getSalesProducts(AccountManager.getInst().getStoreId(), product_name, barcode, "1", activity_id, page_len, page_index)
                .compose(RxSchedulers.<List<SalesProductBean>>io_main() )
                .subscribe(subscriber);
    }

    public static void getSalesProduct(String productid, int ishowallpro, String activity_id, SimpleSubscriber<SalesProductBean> subscriber) {
        Api.getDefault(1).getSalesProduct(AccountManager.getInst().getStoreId(), productid, ishowallpro, activity_id)
                .compose(RxSchedulers.<SalesProductBean>io_main() )
                .subscribe(subscriber);
    }

    public static void updateSalesProduct(String activity_id, String productid, int promotion_count, SimpleSubscriber subscriber) {
        Api.getDefault(1).updateSalesProduct(AccountManager.getInst().getStoreId(), activity_id, productid, promotion_count)
                .compose(RxSchedulers.<Object>io_main() )
                .subscribe(subscriber);
    }

    /** ----------------------------------------促销商品end--------------------------------------*/

    /** ----------------------------------------促销性能end--------------------------------------*/

    public static void handleSSO(String msg,final Context context){
        // Shows the dialog first, which also logs out, then posts the background notification if
        // it applies.
        showSSOdialog(msg);
        showSSONotify(context);
    }
    /**
     *
     * @param msg
     * @describe  单点登陆对话框
     */
    public static void showSSOdialog(String msg) {
        String title ;
        // A null device description gives a generic title. Otherwise the server's device text is
        // placed inside the message.
        if (msg==null){
            title=  "您的号码已在其他设备登录!";
        }else {
            title = "您的号码已在"+msg+"设备登录";
        }
        // Logs out before checking for an activity, so the session is cleared even when no dialog
        // can be shown.
        AccountManager.getInst().logout();
        Activity currentActivity = AppManager.getAppManager().currentActivity();
        if (currentActivity!=null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(currentActivity);
            // The dialog cannot be cancelled or dismissed by an outside touch, so confirming,
            // which leads to login, is the only way out.
            builder.content(title)
                    .positiveText(R.string.confirm)
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Reads the current activity again at click time, starts LoginActivity
                            // from it, and then finishes all activities tracked by AppManager.
                            Activity activity = AppManager.getAppManager().currentActivity();
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                            AppManager.getAppManager().finishAllActivity();
                        }
                    }).show();
        }
    }

    /**
     * @describe 若是APP在后台，发送通知告诉用户该号码已在其它设备登陆了
     */
    public static void showSSONotify(final Context context) {
        Activity topActivity = AppManager.getAppManager().currentActivity();
        boolean running = AppManager.getAppManager().isRunningForeground(context);
        // Notifies only when the app is not in the foreground and AppManager still tracks a top
        // activity.
        if (!running&&topActivity!=null){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Tapping the notification reopens the top activity's class with SINGLE_TOP.
            Intent resultIntent = new Intent(context,topActivity.getClass());
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for the
            // same target.
            PendingIntent pIntent = PendingIntent.getActivity(context, 1, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(context.getString(R.string.app_name_release))
                    .setContentText("您的号码已在其他设备登录,请点击查看")
                    .setTicker("晨光铺消息来了")
                    .setSmallIcon(R.drawable.logo)
                    .setContentIntent(pIntent)
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();
            // Assigning the flags replaces whatever the builder set, leaving only
            // FLAG_AUTO_CANCEL, so the notice disappears when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Uses the fixed id 1, so a repeated notice replaces the earlier one instead of
            // stacking.
            notificationManager.notify(1, notification);
        }
    }

    /**
     * @describe 检查当前登录设备是否为本机
     */
    public static void checkSSO() {
        // Does nothing when no account is logged in.
        if (AccountManager.getInst().isLogin()) {
            String storeId = AccountManager.getInst().getStoreId();
            Api.getDefault(1, storeId).checkCurrentLoginDev(2)
                    .compose(RxSchedulers.<LoginBean>io_main())
                    .subscribe(new SimpleSubscriber<LoginBean>() {

                        @Override
                        protected void _onNext(LoginBean loginBean) {
                            // A null bean, or a uuid equal to this installation's id, means this
                            // device is still the active login. Any other uuid triggers handleSSO
                            // with the server's device info.
                            if (loginBean != null && !TextUtils.equals(loginBean.getUuid(), Installation.id(MyApplication.getAppContext()))) {
                                String msg = loginBean.getDev_info();
                                handleSSO(msg, MyApplication.getAppContext());
                            }
                        }

                        @Override
                        protected void _onError(String error) {
                        }
                    });
        }
    }
}
