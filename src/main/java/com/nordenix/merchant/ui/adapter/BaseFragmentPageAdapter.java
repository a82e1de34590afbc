/*
 * Supplies a pager of order lists with one tab per title, each tab a new OrderTabFragment told
 * through its arguments which order status to show.
 */
package com.nordenix.merchant.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordenix.merchant.ui.fragment.OrderTabFragment;

public class BaseFragmentPageAdapter extends FragmentPagerAdapter {

    private final String[] mTitles;

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    public BaseFragmentPageAdapter(FragmentManager fm, String[] mTitles) {
        super(fm);
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new OrderTabFragment();
        // Tab index 0 gives order_status 1, 1 gives 2 and 2 gives 4; any other index keeps the
        // default 1, the same codes HomeAdapter passes to OrderTabActivity.
        int type = 1;
        switch (position) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 4;
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("order_status", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

}
