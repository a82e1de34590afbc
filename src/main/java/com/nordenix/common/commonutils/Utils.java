/*
 * Keeps the application context in a static field for utilities that have no Context of their own.
 */
package com.nordenix.common.commonutils;

import android.content.Context;

/**
 * 保存Application的Context供工具类使用
 */
public class Utils {

    private static Context sContext;

    private Utils() {
    }

    public static void init(Context context) {
        // Stores the application context rather than the passed one, so no Activity is held;
        // getContext returns null until init runs.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
