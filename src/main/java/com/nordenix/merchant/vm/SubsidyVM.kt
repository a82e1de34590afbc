/*
 * Holds a fragment list and a title array, and reads the titles from a string-array resource in
 * onStart.
 */
package com.nordenix.merchant.vm

import android.support.v4.app.Fragment

import com.nordenix.merchant.R
import com.nordenix.merchant.app.MyApplication
import com.nordenix.ntk_c.viewmodel.ViewModel

public class SubsidyVM : ViewModel(){
    lateinit var mFragments:List<Fragment>
    /**
     * This stays null until onStart has run.
     */
    var mTitles:Array<String> ?=null;
    override fun onStart() {
        super.onStart()
        mTitles = MyApplication.getAppResouse().getStringArray(R.array.withdraw_desc)
    }
}
