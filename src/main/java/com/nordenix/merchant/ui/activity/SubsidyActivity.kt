/*
 * Shows a header titled with the subsidy name and a three-tab pager whose pages come from
 * WithdrawPageAdapter, which also receives the type id. onCreate reads both values from the
 * launching intent before building the header and pager, because initView and initData use them.
 */
package com.nordenix.merchant.ui.activity

import android.os.Bundle

import com.nordenix.merchant.R
import com.nordenix.merchant.ui.adapter.WithdrawPageAdapter
import com.nordenix.merchant.vm.SubsidyVM
import kotlinx.android.synthetic.main.activity_subsidy.*

class SubsidyActivity : BaseActivity<SubsidyVM>() {
    // Status codes, in the same order as the tab titles: pending confirmation, paying, paid.
    companion object {
        var WAIT_CONFIRM = 1 //待确认
        var PAYING = 2 //打款中
        var HAS_PAY = 3 //已打款

    }

    private val mTabs = arrayOf("待确认", "打款中", "已打款")
    private lateinit var mAdatper: WithdrawPageAdapter

    var name: String? = null
    var typeid: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subsidy)
        setModel()
        loadExtras()
        initView()
        initData()
    }
    private fun loadExtras(){
        name = intent.getStringExtra("extra_subsidy_name")
        typeid = intent.getStringExtra("extra_subsidy_typeid")
    }

    private fun initData() {
        mAdatper = WithdrawPageAdapter(supportFragmentManager,mTabs,typeid)
        view_pager.adapter = mAdatper
        view_pager.currentItem = 0
        // With three tabs, a limit of 2 keeps every page alive once created, so switching tabs
        // does not rebuild any of them.
        view_pager.offscreenPageLimit = 2
        tabLayout.setupWithViewPager(view_pager)

    }

    private fun initView() {

        header .title(name)
                .autoCancel(this) //开启自动回退关闭Activity移除此方法
    }


}
