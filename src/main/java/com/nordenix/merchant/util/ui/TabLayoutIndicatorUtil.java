package com.nordenix.merchant.util.ui;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

/**
 * TabLayout 指示线缩短: 每个 tab 左右各留 px 的边距, 指示线随 tab 变短.
 * 须在 tab 已建好 (setupWithViewPager 之后) 调用.
 */
public class TabLayoutIndicatorUtil {

    public static void setIndicator(TabLayout tabLayout, int px) {
        // TabLayout 唯一的子 View 是放各个 tab 的横向 LinearLayout
        LinearLayout strip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
            lp.leftMargin = px;
            lp.rightMargin = px;
            tab.setLayoutParams(lp);
        }
        strip.invalidate();
    }
}
