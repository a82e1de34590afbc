package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): SDKInitializer. Keeps the application context
 * for GeoCoder, which has no context of its own; there is no key check or SDK service here.
 */
public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
