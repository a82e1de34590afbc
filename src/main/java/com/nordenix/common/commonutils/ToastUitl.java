/*
 * Shows Toasts with the application context: plain short or long text, short text from a string
 * resource, text from any thread, and a centred Toast with an icon from a custom layout.
 */
package com.nordenix.common.commonutils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordenix.merchant.R;
import com.nordenix.merchant.app.MyApplication;

/**
 * Toast提示（使用Application的Context）
 */
public class ToastUitl {

    private ToastUitl() {
    }

    public static void showShort(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(@StringRes int resId) {
        // Resolves the resource to text first, then shows it the same way as plain text.
        showShort(MyApplication.getAppContext().getString(resId));
    }

    public static void showLong(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * 任意线程可调用：不在主线程时转到主线程显示
     */
    public static void showSafeShort(final String text) {
        // Compares loopers to know whether the caller is on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showShort(text);
        } else {
            // Off the main thread the Toast is posted to the main looper and shown later.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showShort(text);
                }
            });
        }
    }

    /**
     * 带图标的居中Toast
     */
    public static void showToastWithImg(String text, @DrawableRes int iconResId) {
        // Inflates the custom layout without a parent, then fills its icon and text before
        // attaching it to the Toast.
        View view = View.inflate(MyApplication.getAppContext(), R.layout.common_toast, null);
        ((ImageView) view.findViewById(R.id.common_toast_icon)).setImageResource(iconResId);
        ((TextView) view.findViewById(R.id.common_toast_text)).setText(text);
        Toast toast = new Toast(MyApplication.getAppContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
