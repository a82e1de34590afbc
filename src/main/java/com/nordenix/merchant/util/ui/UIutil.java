/*
 * Android UI helpers: a login prompt, GPS and runtime permission checks made through RxPermissions
 * and dialogs, navigation bar detection, a translucent status bar with a view sized to fit it, and
 * a main-thread test. checkPermissionsAll fires requests for storage, phone state and, outside
 * Flyme, location. The phone state result feeds saveId, and location results start
 * LocationListener. saveId acts only while the has_put_device_id preference is still false.
 */
package com.nordenix.merchant.util.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.nordenix.common.commonutils.SPutil;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.service.LocationListener;
import com.nordenix.merchant.ui.activity.LoginActivity;
import com.nordenix.merchant.ui.activity.ScanCaptureActivity;
import com.nordenix.merchant.util.common.CommonUtil;

import java.lang.reflect.Method;

import rx.functions.Action1;

public class UIutil {

    /**
     * 判断用户是否登录，如果没有登录提示登录
     *
     * @param mContext
     * @param msg
     */
    public static void isGoLoginDialog(final Context mContext, String msg) {
        String messageAll = msg + "\n是否前往登录页面";
        // The dialog appears only for a logged-out user. Cancel just closes it, and the positive
        // button starts LoginActivity from the given context.
        if (!AccountManager.getInst().isLogin()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
            builder.content(messageAll)
                    .negativeText("取消")
                    .positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    })
                    .show();
        }
    }

    //检测GPS是否打开
    public static void CheckGPS(final Activity context) {
        // The GPS check runs only on Android 6.0 or later and not on Flyme; elsewhere no dialog
        // appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (!CommonUtil.isFlyme()){
            LocationManager locationManager = (LocationManager) MyApplication.getAppContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            // 判断GPS模块是否开启，如果没有则开启
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                // Confirm opens the system location settings with request code 0, which the
                // calling Activity sees in onActivityResult on return.
                new MaterialDialog.Builder(context)
                        .content("为了更好的为您服务，请您打开您的GPS!")
                        .negativeText("取消")
                        .positiveText("确认")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // 转到手机设置界面，用户设置GPS
                                context.startActivityForResult(intent, 0);
                            }
                        }).show();
            }

            }
        }

    }


    //检测并获取6.0权限
    public static void checkPermissionsAll() {
        // Below 6.0 permissions are granted at install, so saveId is called as if phone state were
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions.getInstance(MyApplication.getAppContext()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                }

            });
            // The phone state and location requests are issued straight after the storage request,
            // without waiting for its result.
            checkPhone();
            checkLocation();
        } else {
            saveId(true);
        }
    }

    //定位的权限
    private static void checkLocation() {
        //非魅族手机才请求定位权限
        if (!CommonUtil.isFlyme()) {
            RxPermissions.getInstance(MyApplication.getAppContext()).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // Location is started whether or not permission was granted; the branches only
                    // log the answer.
                    LocationListener.getInst().startLocation();
                    if (aBoolean) {
                        //同意授权
                        Log.i("permissions", "btn_more_sametime：" + aBoolean);
                    } else {
                        //不授权
                        Log.i("permissions", "btn_more_sametime：" + aBoolean);
                    }
                }
            });
        }


    }

    //读取手机状态的权限
    private static void checkPhone() {
        RxPermissions.getInstance(MyApplication.getAppContext()).request(Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // The grant result decides in saveId which identifier source is read.
                saveId(aBoolean);
            }
        });
    }


    public static void openCamera(final Context mContext,final int enterWay){
        RxPermissions.getInstance(MyApplication.getAppContext()).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // The scanner opens whatever the user answers about the camera; enterWay is passed
                // through unchanged.
                ScanCaptureActivity.open(mContext,enterWay);
            }
        });
    }

    private static void saveId(Boolean aBoolean) {
        // The flag is set before any id is read. Every call after the first returns at this check,
        // whatever the first call did.
        if (SPutil.getBoolean("has_put_device_id",false)==false){
            SPutil.putBoolean("has_put_device_id",true);
            // With phone state granted it fetches the TelephonyManager; otherwise it reads
            // ANDROID_ID from system settings.
            if (aBoolean) {
                final TelephonyManager tm = (TelephonyManager) MyApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            } else {
                Settings.System.getString(MyApplication.getAppContext().getContentResolver(), Settings.System.ANDROID_ID);
            }
        }
    }

    /**
     * Unlike checkLocation, this starts location only on grant and then runs the GPS check. A
     * denial shows the settings dialog instead.
     */
    public static void checkLocationPermissions(final Activity activity) {
        RxPermissions.getInstance(activity).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    LocationListener.getInst().startLocation();
                    //同意授权
                    Log.i("permissions", "btn_more_sametime：" + aBoolean);
                    CheckGPS(activity);
                } else {
                    //不授权
                    Log.i("permissions", "btn_more_sametime：" + aBoolean);
                    showMissingPermissionDialog(activity);
                }
            }
        });
    }

    public static void showMissingPermissionDialog(Activity activity) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.content("当前页面缺少必要权限,无法正常显示。请点击\"设置\"--\"权限\" 打开所需权限。");
        builder.positiveText("设置");
        // The user cannot dismiss the dialog by touching outside it or pressing Back; its only
        // button opens the app's settings through CommonUtil.
        builder.canceledOnTouchOutside(false);
        builder.cancelable(false);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                CommonUtil.startAppSettings(activity);
            }
        });
        builder.show();
    }




    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // config_showNavigationBar is a framework bool resource. getIdentifier returns 0 when the
        // platform lacks it, and then a device without a permanent menu key is taken to have a
        // navigation bar.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav;
        if (resourceId != 0) {
            boolean configHasNav = res.getBoolean(resourceId);
            String navBarOverride = getNavBarOverride();
            // A qemu.hw.mainkeys value of "1" means hardware keys, so there is no navigation bar.
            // "0" forces one, and null or any other value keeps the framework setting.
            if ("1".equals(navBarOverride)) {
                return false;
            }
            if ("0".equals(navBarOverride)) {
                hasNav = true;
            } else {

                hasNav = configHasNav;
            }
        } else {
            hasNav = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return hasNav;
    }

    /**
     * 读取系统属性 qemu.hw.mainkeys，用于判断导航栏是否被覆盖设置
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // Below KitKat, and whenever reflection fails, this returns null, which hasNavBar treats
        // as no override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // SystemProperties is a hidden platform class, so its get method is reached by
                // reflection. Any Throwable is caught and ignored.
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }



    public static void transportStatus(Activity context) {
        //设置透明状态栏，让状态栏和背景连在一起
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_TRANSLUCENT_STATUS lets content draw under the status bar. The navigation bar
            // is made translucent too only when hasNavBar reports there is none.
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 没有导航栏时，底部导航也设为透明
            if (!hasNavBar(context)) {
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }


    public static void resizeStatusbar(View view) {
        int result = 0;
        //直接获取资源文件中的相应的状态栏高度值
        int resourceId = MyApplication.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = MyApplication.getAppContext().getResources().getDimensionPixelSize(resourceId);
            Log.e("kkkk", "statusbar -- " + result);
            // The view must already have layout params; its height is set to the status bar height
            // in pixels and it is made visible.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = result;
            view.setLayoutParams(layoutParams);
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 是否为主线程
     *
     * @return true:是，false:不是
     */
    public static boolean isInMainThread() {
        // Compares the calling thread's Looper with the main one; a thread with no Looper gets
        // null and so yields false.
        return Looper.myLooper() == Looper.getMainLooper();
    }


}
