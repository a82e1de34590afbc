/*
 * Shows short Snackbars anchored to an activity's content view; type 4 repaints the bar's
 * background in the alert colour. show uses the activity AppManager reports as current and does
 * nothing when there is none. showErr takes the activity directly and always uses the alert style.
 */
package com.nordenix.ntk_c.widget;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;

import com.nordenix.common.baseapp.AppManager;
import com.nordenix.merchant.R;

/**
 * 在当前页面底部弹出 Snackbar 提示
 */
public class SnackBarUtil {

    /**
     * type 4: 警示样式 (红底); 其他值为默认样式
     */
    private static final int ALERT = 4;

    /**
     * 显示在当前栈顶的 Activity 上
     */
    public static void show(String msg, int type) {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null) {
            make(activity, msg, type).show();
        }
    }

    /**
     * 错误提示 (红底)
     */
    public static void showErr(Activity activity, String msg) {
        make(activity, msg, ALERT).show();
    }

    private static Snackbar make(Activity activity, String msg, int type) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT);
        if (type == ALERT) {
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.widget_snackbar_alert));
        }
        return snackbar;
    }
}
