/*
 * Adds nothing to FragmentTabHost: both constructors pass straight through, so tabs are set up and
 * switched exactly as in the support library class.
 */
package com.nordenix.merchant.ui.fragment;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 首页底部Tab：切换Tab时在内容容器中切换对应Fragment。
 * 布局中需包含 @android:id/tabs、@android:id/tabcontent 以及 setup() 传入的内容FrameLayout。
 */
public class TabFragmentHost extends FragmentTabHost {

    public TabFragmentHost(Context context) {
        super(context);
    }

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
