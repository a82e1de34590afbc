/*
 * Static helpers for Android screens: a display-string check, opening this app's system settings
 * page, an empty-string fallback and opening the dialer with a number filled in.
 */
package com.nordenix.merchant.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class CommonUtil {

    /**
     * 是否魅族 Flyme 系统
     */
    public static boolean isFlyme() {
        // Lowercases Build.DISPLAY with the default locale and looks for the marker text; a null
        // DISPLAY gives false instead of throwing.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * 打开本应用的系统设置页 (权限等)
     */
    public static void startAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * 空字符串时返回 fallback
     */
    public static String formatEmptyStr(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * 打开拨号界面并填好号码 (不直接拨出)
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-Activity Context, such as the application context, start the dialer
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
