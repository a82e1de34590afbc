package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity): CodeUtils. Passes the custom scan layout
 * to CaptureFragment, declares the scan callback, and switches the torch of the camera stand-in
 * (a flag: there is no camera here).
 */
public class CodeUtils {

    static final String LAYOUT_ID = "layout_id";

    /** 闪光灯状态 (相机替身) */
    public static boolean lightOn;

    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    public static void isLightEnable(boolean isEnable) {
        lightOn = isEnable;
    }

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
