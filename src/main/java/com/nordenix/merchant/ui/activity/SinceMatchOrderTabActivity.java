/*
 * Shows self-delivery orders as tabs, one ViewPager page per entry of the since_match_order_status
 * string array, with the TabLayout following the pager. Once the views are built it asks UIutil to
 * check location permissions.
 */
package com.nordenix.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordenix.common.commonutils.DisplayUtil;
import com.nordenix.merchant.R;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.ui.adapter.SinceMatchFragmentPageAdapter;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.util.ui.TabLayoutIndicatorUtil;
import com.nordenix.merchant.util.ui.UIutil;

public class SinceMatchOrderTabActivity extends BaseActivity {

    @BindView(R.id.header)
    HeaderLayout header;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    private String[] mTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_tab);
        ButterKnife.bind(this);
        initView();
        UIutil.checkLocationPermissions(this);
    }

    private void initView() {
        header.title(getString(R.string.since_match_order)).autoCancel(this);
        // This array both names the tabs and sets how many pages SinceMatchFragmentPageAdapter
        // provides.
        mTitles = MyApplication.getAppResouse().getStringArray(R.array.since_match_order_status);
        viewPager.setAdapter(new SinceMatchFragmentPageAdapter(getSupportFragmentManager(), mTitles));
        viewPager.setCurrentItem(0);
        // Runs after the adapter is set, so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to four pages on each side of the current one alive, so with five or fewer
        // status tabs no page is torn down when switching.
        viewPager.setOffscreenPageLimit(4);
        // The 15dp indicator size is converted to pixels for the current screen density first.
        TabLayoutIndicatorUtil.setIndicator(tabLayout, DisplayUtil.dip2px(15));
    }


    public static void open(Context context) {
        context.startActivity(new Intent(context, SinceMatchOrderTabActivity.class));
    }
}
