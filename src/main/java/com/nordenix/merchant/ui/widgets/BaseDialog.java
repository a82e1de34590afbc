/*
 * Wraps a title-less Dialog whose content the subclass builds once, inside the constructor; show
 * and dismiss simply forward to that Dialog.
 */
package com.nordenix.merchant.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 对话框基类：构造时调用getDefaultView()取得内容View并装入Dialog，
 * 所以子类的View字段在super()返回时已赋值（这些字段不能有初始值）。
 */
public abstract class BaseDialog {

    private final Dialog mDialog;

    public BaseDialog(Context context) {
        mDialog = new Dialog(context);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(getDefaultView(context));
    }

    protected abstract View getDefaultView(Context context);

    public Dialog getDialog() {
        return mDialog;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * 对话框监听包装（子类声明字段用）
     */
    protected static class DialogListenerWrapper {
    }
}
