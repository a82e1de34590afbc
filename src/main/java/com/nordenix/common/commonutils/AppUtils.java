/*
 * Hands a downloaded APK file to the system installer through an ACTION_VIEW intent.
 */
package com.nordenix.common.commonutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 应用相关工具
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * 把apk交给系统安装器（包名与签名已由调用方校验）
     *
     * @param force 是否强制更新（强制时由更新对话框保持不可关闭，这里不另作处理）
     */
    public static boolean isInstallApp(File apk, Context context, boolean force) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file Uri with the APK MIME type is what selects the package installer for this intent.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets this start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Returns true whenever startActivity returns; force plays no part in the result.
        return true;
    }
}
