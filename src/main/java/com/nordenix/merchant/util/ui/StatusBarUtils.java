/*
 * Lets the window draw under a black status bar of chosen alpha on API 21 and later; on older
 * versions the call does nothing.
 */
package com.nordenix.merchant.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏
 */
public class StatusBarUtils {

    /**
     * 内容延伸到状态栏下, 状态栏为黑色、透明度 alpha (0-255, 0 为全透明).
     * 页面自己用与状态栏等高的占位 View 让出空间 (UIutil.resizeStatusbar).
     */
    public static void setTranslucent(Context context, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The Context must be an Activity; any other kind fails this cast.
        Window window = ((Activity) context).getWindow();
        // Translucent-status is cleared so setStatusBarColor takes effect, and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint that color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lays content out behind the visible status bar; this call replaces any
        // system UI flags set before.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }
}
