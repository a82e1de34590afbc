/*
 * Shows the subsidy balances on the withdrawal screen and opens SubsidyActivity for the one the
 * user taps. initData asks SubsidyUtil.getSubsidyMoney for a list and fills two fixed slots. The
 * first entry drives tvName1 and tv_subsidyAmount, and the second drives tvName2 and
 * tv_bonus_subsidy. Tapping an amount launches SubsidyActivity with that entry's name and type id
 * as extras.
 */
package com.nordenix.merchant.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.nordenix.merchant.R
import com.nordenix.merchant.util.net.SubsidyUtil
import com.nordenix.ntk_c.api.SimpleSubscriber
import com.nordenix.ntk_c.bean.SubsidyMoney
import com.nordenix.ntk_c.viewmodel.ViewModel
import kotlinx.android.synthetic.main.activity_withdraw.*

class WithdrawActivity : BaseActivity<ViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)
        initView()
        initEvents()
        initData()
    }

    // Fetching here runs every time the screen becomes visible, so the amounts are refreshed on
    // return from SubsidyActivity.
    override fun onStart() {
        super.onStart()
        initData()
    }

    private fun initEvents() {

    }

    private fun initData() {
         SubsidyUtil.getSubsidyMoney(object : SimpleSubscriber<List<SubsidyMoney>>() {
             override fun _onNext(moneyList: List<SubsidyMoney>?) {
                 // A null or empty response leaves both slots and their click handlers as they
                 // were. Entries past the second are ignored.
                 if (moneyList!=null&&moneyList.isNotEmpty()){
                     if (moneyList[0] != null) {
                         tvName1.text = moneyList[0].name
                         tv_subsidyAmount.text = "￥"+moneyList[0].money
                         // The intent is built once per response and captured by the listener, so
                         // a tap opens the screen with the values from the latest fetch.
                         val intent = Intent(this@WithdrawActivity, SubsidyActivity::class.java)
                         intent.putExtra("extra_subsidy_name", moneyList[0].name)
                         intent.putExtra("extra_subsidy_typeid", moneyList[0].type_id)
                         tv_subsidyAmount.setOnClickListener(object : View.OnClickListener {
                             override fun onClick(v: View?) {
                                 startActivity(intent)
                             }

                         }
                         )
                     }
                     // The second slot is filled only when the list has at least two entries.
                     if (moneyList.size > 1 && moneyList[1] != null){
                         tvName2.text = moneyList[1].name
                         tv_bonus_subsidy.text = "￥"+moneyList[1].money
                         val bounsIntent = Intent(this@WithdrawActivity, SubsidyActivity::class.java)
                         bounsIntent.putExtra("extra_subsidy_name", moneyList[1].name)
                         bounsIntent.putExtra("extra_subsidy_typeid", moneyList[1].type_id)
                         tv_bonus_subsidy.setOnClickListener(object :View.OnClickListener{
                             override fun onClick(v: View?) {
                                 startActivity(bounsIntent)
                             }


                         })
                     }
                 }
             }
         })
    }

    private fun initView() {
        header .title("提现")
            .autoCancel(this) //开启自动回退关闭Activity移除此方法
    }

}
