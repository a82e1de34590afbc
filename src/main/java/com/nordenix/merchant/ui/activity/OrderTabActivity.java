/*
 * Shows order lists in a TabLayout over a ViewPager. Its pages come from BaseFragmentPageAdapter,
 * titled from R.array.order_array. open passes an order status as "order_status", and onCreate
 * reads it (default 1) to pick the first tab: 1 gives page 0, 2 gives page 1 and 4 gives page 2.
 * Any other status leaves the pager on its first page. The header title is the account's true name
 * from AccountManager.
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
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.ui.adapter.BaseFragmentPageAdapter;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.util.ui.TabLayoutIndicatorUtil;

public class OrderTabActivity extends BaseActivity {

    @BindView(R.id.header)
    HeaderLayout header;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private String[] mTitles;

    /**
     * Its default matches the default used when reading the extra, so a missing status selects the
     * first tab.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_tab);
        ButterKnife.bind(this);

        loadExtras();
        initView();
    }

    private void loadExtras() {
        type = getIntent().getIntExtra("order_status", 1);
    }

    private void initView(){
        header.title(AccountManager.getInst().getTrue_name()).autoCancel(this);

        mTitles = MyApplication.getAppResouse().getStringArray(R.array.order_array);
        viewPager.setAdapter(new BaseFragmentPageAdapter(getSupportFragmentManager(),mTitles));
        // Called after the adapter is set, so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        // Keeps up to three pages on each side alive, so swiping between tabs does not rebuild
        // their fragments.
        viewPager.setOffscreenPageLimit(3);

        // The 15dp value is converted to pixels before it is passed to the indicator helper.
        TabLayoutIndicatorUtil.setIndicator(tabLayout, DisplayUtil.dip2px(15.0F));

        // order status -> tab index
        switch (type){
            case 1:
                viewPager.setCurrentItem(0);
                break;
            case 2:
                viewPager.setCurrentItem(1);
                break;
            case 4:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    public static void open(Context activity,int orderStatus){
        Intent intent = new Intent(activity,OrderTabActivity.class);
        intent.putExtra("order_status",orderStatus);
        activity.startActivity(intent);
    }

}
