/*
 * Title bar built from widget_header: a centered title, plus left and right LinearLayouts that
 * grow as buttons are added. title and autoCancel return the layout for chaining, while the add
 * methods return the new view so callers can change it later. Text buttons share the padding,
 * color and 15sp size set in newText.
 */
package com.nordenix.merchant.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.merchant.R;

/**
 * 页面标题栏: 左侧按钮区, 居中标题, 右侧按钮区
 */
public class HeaderLayout extends RelativeLayout {

    private LinearLayout mLeft;
    private LinearLayout mRight;
    private TextView mTitle;

    public HeaderLayout(Context context) {
        super(context);
        init(context);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated with this bar as the root, so the layout's views become its children and can be
        // found right after.
        inflate(context, R.layout.widget_header, this);
        mLeft = findViewById(R.id.widget_header_left);
        mRight = findViewById(R.id.widget_header_right);
        mTitle = findViewById(R.id.widget_header_title);
        // 布局未指定背景时用默认标题栏颜色
        if (getBackground() == null) {
            setBackgroundResource(R.color.widget_header_bg);
        }
    }

    public HeaderLayout title(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * 显示返回按钮, 点击与系统返回键相同
     */
    public HeaderLayout autoCancel(final Activity activity) {
        TextView back = newText(getContext().getString(R.string.widget_back));
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // Index 0 keeps the back button leftmost even if addLeftImage ran first, and full height
        // makes the whole bar height tappable.
        mLeft.addView(back, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return this;
    }

    public TextView addRightText(String text, OnClickListener l) {
        TextView tv = newText(text);
        tv.setOnClickListener(l);
        // Right items wrap their height, unlike the left items, which fill the bar height.
        mRight.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public ImageView addLeftImage(@DrawableRes int icon, OnClickListener l) {
        ImageView iv = new ImageView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_header_padding);
        // Only horizontal padding comes from widget_header_padding; the height comes from the bar.
        iv.setPadding(padding, 0, padding, 0);
        iv.setImageResource(icon);
        iv.setOnClickListener(l);
        // Appended after anything already in the left area, so it sits to the right of a back
        // button.
        mLeft.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return iv;
    }

    private TextView newText(String text) {
        TextView tv = new TextView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_header_padding);
        tv.setPadding(padding, 0, padding, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.widget_header_text));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setText(text);
        return tv;
    }
}
