/*
 * Shows short, centred toasts from any thread by sending the text through an Rx observable onto
 * the main thread, where one Toast is reused.
 */
package com.nordenix.merchant.util.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.nordenix.merchant.app.MyApplication;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 说明 : toast统一管理类
 */
public class ToastUtil {

    private static Context mContext = MyApplication.getInst();
    private static Toast mToast;

    private static Action1 mAction = new Action1<String>() {
        @Override
        public void call(String toast) {
            // The first call creates the shared toast. Later calls only change its text, so a new
            // message replaces the one on screen instead of queuing behind it.
            if (mToast == null) {
                mToast = Toast.makeText(mContext, toast, Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                mToast.setText(toast);
            }
            mToast.show();
        }
    };

    private ToastUtil() {
        /* cannot be instantiated */
    }

    /**
     * 显示toast
     *
     * @param resId resId
     */
    public static void show(int resId) {
        show(mContext.getString(resId));
    }

    /**
     * 显示toast
     *
     * @param text text
     */
    public static void show(String text) {
        // observeOn runs mAction on the main thread, so mToast is only touched there.
        Observable.just(text).observeOn(AndroidSchedulers.mainThread()).subscribe(mAction);
    }

}
