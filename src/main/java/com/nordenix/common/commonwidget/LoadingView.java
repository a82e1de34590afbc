/*
 * Modal, title-less loading dialog for network requests. If no context is given it attaches to the
 * current Activity from AppManager; if none is available, show and cancel do nothing.
 */
package com.nordenix.common.commonwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.nordenix.common.baseapp.AppManager;
import com.nordenix.merchant.R;

/**
 * 网络请求时的加载对话框；context为null时依附当前Activity，没有Activity时不显示
 */
public class LoadingView {

    private Dialog mDialog;

    public LoadingView(Context context) {
        if (context == null) {
            // Falls back to the top Activity tracked by AppManager.
            context = AppManager.getAppManager().currentActivity();
        }
        if (context == null) {
            // Leaves mDialog null, which show and cancel check.
            return;
        }
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.common_loading_view);
        // Touching outside the dialog does not close it.
        mDialog.setCanceledOnTouchOutside(false);
    }

    public LoadingView show() {
        // Skips show when the dialog is already showing.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public void cancel() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }
}
