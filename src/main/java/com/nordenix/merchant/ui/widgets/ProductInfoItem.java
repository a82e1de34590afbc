/*
 * Shows a title and summary pair by inflating a layout that fills the width and wraps its height,
 * then filling it from XML attributes. The constructors that take attributes build the views first
 * and then apply the attributes. The plain constructor only builds the views. Callers can replace
 * the summary text or strike it through.
 */
package com.nordenix.merchant.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.merchant.R;

public class ProductInfoItem extends RelativeLayout {

    private TextView mTitle;
    public TextView mTvSummary;

    public ProductInfoItem(Context context) {
        super(context);
        init(null);
    }

    public ProductInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProductInfoItem, 0, 0);
        init(a);
        initByAttributes(a);
        a.recycle();
    }

    public ProductInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProductInfoItem, 0, 0);
        init(a);
        initByAttributes(a);
        a.recycle();
    }

    private void initByAttributes(TypedArray a) {
        // attribute indices within R.styleable.ProductInfoItem
        String title = a.getString(R.styleable.ProductInfoItem_piCaption);
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        String summary = a.getString(R.styleable.ProductInfoItem_piDetail);
        if (!TextUtils.isEmpty(summary)) {
            mTvSummary.setText(summary);
        }
        // A colour of 0, including a fully transparent one, is treated as unset.
        int summaryTextColor = a.getColor(R.styleable.ProductInfoItem_piTextColor, 0);
        if (summaryTextColor != 0) {
            mTvSummary.setTextColor(summaryTextColor);
        }
    }

    private void init(TypedArray typedArray) {
        // Inflated without a parent, so its size comes from the params set below. The child views
        // are found only after addView.
        View v = inflate(getContext(), R.layout.custom_product_info_item, null);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        addView(v);

        mTitle = findViewById(R.id.title_tv);
        mTvSummary = findViewById(R.id.summary_tv);

    }

    /**
     * Unlike the attribute path, an empty or null value is passed straight to the text view.
     */
    public void setSummary(String summary) {
        mTvSummary.setText(summary);
    }

    /**
     * The flag stays set, and nothing here clears it again.
     */
    public void setSummaryFlag() {
        // Strike-through is added to the paint's other flags, such as anti-aliasing.
        mTvSummary.getPaint().setFlags(mTvSummary.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
