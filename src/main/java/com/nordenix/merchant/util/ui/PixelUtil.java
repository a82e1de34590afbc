/*
 * Converts between dp, sp and pixels using the display metrics of the application instance or of a
 * given Context. Each conversion has a context-free form and a Context form with the same formula.
 * Results are truncated after adding 0.5, so non-negative results round to the nearest int.
 */
package com.nordenix.merchant.util.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.nordenix.merchant.app.MyApplication;

/**
 * 像素单位转换
 */
public class PixelUtil{

    /**
     * Private constructor; only the static methods are used.
     */
    private PixelUtil(){}

    public static int dp2px(float dpVal) {
        final float densityDpi = MyApplication.getInst().getResources().getDisplayMetrics().densityDpi;
        // densityDpi is a float, so the fraction is kept: at 480 dpi, 10 dp gives 10*(480/160)+0.5
        // = 30.5, truncated to 30.
        return (int) (dpVal * (densityDpi / DisplayMetrics.DENSITY_DEFAULT) + 0.5f);
    }

    public static int dp2px(float dpVal, Context context) {
        final float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return (int) (dpVal * (densityDpi / DisplayMetrics.DENSITY_DEFAULT) + 0.5f);
    }

    public static int px2dp(float pxVal) {
        final float densityDpi = MyApplication.getInst().getResources()
                .getDisplayMetrics().densityDpi;
        // Reverses dp2px: 45 px at 480 dpi gives 160*45/480+0.5 = 15.5, truncated to 15.
        return (int) (DisplayMetrics.DENSITY_DEFAULT * pxVal / densityDpi + 0.5f);
    }

    public static int px2dp(float pxVal, Context context) {
        final float densityDpi = context.getResources()
                .getDisplayMetrics().densityDpi;
        return (int) (DisplayMetrics.DENSITY_DEFAULT * pxVal / densityDpi + 0.5f);
    }

    public static int sp2px(float spVal) {
        // Only the sp2px methods fall back to Resources.getSystem() when no application or context
        // is available. scaledDensity includes the user's font size setting.
        return (int) (spVal
                * (MyApplication.getInst() == null ? Resources.getSystem() : MyApplication
                .getInst().getResources()).getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(float spVal, Context context) {
        return (int) (spVal
                * (context == null ? Resources.getSystem() : context
                .getResources()).getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2sp(float pxVal) {
        final float fontScale = MyApplication.getInst().getResources()
                .getDisplayMetrics().scaledDensity;
        // Reverses sp2px: 42 px with scaledDensity 3.0 gives 14+0.5, truncated to 14.
        return (int) (pxVal / fontScale + 0.5f);
    }

    public static int px2sp(float pxVal, Context context) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxVal / fontScale + 0.5f);
    }
}
