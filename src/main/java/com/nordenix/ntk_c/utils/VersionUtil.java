/*
 * Reads this app's versionCode from the PackageManager, falling back to 0 when the lookup throws
 * NameNotFoundException.
 */
package com.nordenix.ntk_c.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    /**
     * 本应用的 versionCode, 取不到时为 0
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
