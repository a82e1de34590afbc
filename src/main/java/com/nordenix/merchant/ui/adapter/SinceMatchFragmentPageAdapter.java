/*
 * Supplies the pages of a tabbed pager. Page titles come from the array passed in, and each page
 * is a new SinceMatchOrderTabFragment whose arguments carry an order status code chosen by the tab
 * index. The page count equals the number of titles, so the length of that array fixes how many
 * tabs exist.
 */
package com.nordenix.merchant.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordenix.merchant.ui.fragment.SinceMatchOrderTabFragment;

public class SinceMatchFragmentPageAdapter extends FragmentPagerAdapter {

    private final String[] mTitles;

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position] ;
    }

    public SinceMatchFragmentPageAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is built on every call, and its status travels only through the argument
        // bundle under "order_status".
        SinceMatchOrderTabFragment sinceMatchOrderTabFragment = new SinceMatchOrderTabFragment();
        int orderStatus;
        // Tabs 0 to 3 map to order statuses 1, 8, 9 and 13. Any further index falls back to 1; for
        // example, a fifth title at position 4 also gets status 1.
        switch (position) {
            case 0:
                orderStatus = 1;
                break;
            case 1:
                orderStatus = 8;
                break;
            case 2:
                orderStatus = 9;
                break;
            case 3:
                orderStatus = 13;
                break;
            default:
                orderStatus = 1;
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("order_status", orderStatus);
        sinceMatchOrderTabFragment.setArguments(bundle);
        return sinceMatchOrderTabFragment;


    }

    @Override
    public int getCount() {
        return mTitles.length;
    }
}
