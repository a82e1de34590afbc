/*
 * Thin wrapper over android.util.Log under one tag; every call is dropped unless the build flag
 * LOG_DEBUG is true.
 */
package com.nordenix.merchant.util.common;

import android.util.Log;

import com.nordenix.merchant.BuildConfig;

/**
 * 日志, 只在 BuildConfig.LOG_DEBUG 时输出
 */
public class LogUtil {

    private static final String TAG = "merchant";

    public static void i(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void exception(Throwable e) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(TAG, "exception", e);
        }
    }
}
