/*
 * Bottom popup with take-photo, pick-photo and cancel items that share one click listener. Every
 * click closes the popup, and only the two photo items are then forwarded to the caller's listener
 * along with the clicked view.
 */
package com.nordenix.merchant.ui.widgets.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nordenix.merchant.R;

/**
 * 选择图片来源的底部弹窗: 拍照 / 从相册选择 / 取消.
 * 前两项点击后关闭弹窗并交给调用方的监听.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity activity, final View.OnClickListener itemsOnClick) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.widget_select_pic_popup, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is already closing when the caller's listener runs.
                dismiss();
                if (v.getId() != R.id.widget_pic_cancel) {
                    // The caller tells the two items apart by v.getId(), which is tv_take_photo or
                    // tv_pick_photo; itemsOnClick must not be null.
                    itemsOnClick.onClick(v);
                }
            }
        };
        view.findViewById(R.id.tv_take_photo).setOnClickListener(l);
        view.findViewById(R.id.tv_pick_photo).setOnClickListener(l);
        view.findViewById(R.id.widget_pic_cancel).setOnClickListener(l);
    }
}
