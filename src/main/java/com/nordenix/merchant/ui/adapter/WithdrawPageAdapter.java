/*
 * Pager adapter for the subsidy record tabs: the title array fixes the page count and the titles,
 * and each page fragment receives the same subsidy type id as an argument.
 */
package com.nordenix.merchant.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordenix.merchant.app.Extras;
import com.nordenix.merchant.ui.fragment.subsidy.Subsidy1Fragment;
import com.nordenix.merchant.ui.fragment.subsidy.Subsidy2Fragment;
import com.nordenix.merchant.ui.fragment.subsidy.Subsidy3Fragment;

/**
 * 补贴记录Tab：待确认 / 打款中 / 已打款，每页都带补贴类型id
 */
public class WithdrawPageAdapter extends FragmentPagerAdapter {

    private final String[] mTitles;
    private final String mTypeId;

    public WithdrawPageAdapter(FragmentManager fm, String[] titles, String typeId) {
        super(fm);
        this.mTitles = titles;
        this.mTypeId = typeId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Positions 0 and 1 get their own fragments and every later position gets
        // Subsidy3Fragment, so five titles would give Subsidy3Fragment at positions 2, 3 and 4.
        switch (position) {
            case 0:
                fragment = new Subsidy1Fragment();
                break;
            case 1:
                fragment = new Subsidy2Fragment();
                break;
            default:
                fragment = new Subsidy3Fragment();
                break;
        }
        // Arguments are set before the fragment is returned and attached, so the fragment can read
        // the type id under Extras.SUBSIDY_TYPEID from getArguments().
        Bundle bundle = new Bundle();
        bundle.putString(Extras.SUBSIDY_TYPEID, mTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }
}
