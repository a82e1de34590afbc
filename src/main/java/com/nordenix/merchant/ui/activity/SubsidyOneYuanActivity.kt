/*
 * Lists subsidy detail rows for one date, page by page, in a RecyclerView using
 * SubsideDescAdapter. The date arrives through the intent built by open and is passed both to the
 * adapter and to each SubsidyUtil.getSubsidyDes request. pageIndex starts at 0 and grows by one on
 * each load-more request. Results for page 0 replace the adapter contents, and later pages are
 * appended.
 */
package com.nordenix.merchant.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.nordenix.merchant.R
import com.nordenix.merchant.ui.adapter.subsidy.SubsideDescAdapter
import com.nordenix.merchant.util.net.SubsidyUtil
import com.nordenix.ntk_c.api.SimpleSubscriber
import com.nordenix.ntk_c.bean.SubsidyDes
import com.nordenix.ntk_c.viewmodel.ViewModel
import com.nordenix.ntk_c.widget.SimpleLoadMoreView
import kotlinx.android.synthetic.main.activity_subsidy_bouns.*

class SubsidyOneYuanActivity : BaseActivity<ViewModel>() ,BaseQuickAdapter.RequestLoadMoreListener{
    private var mAdapter: SubsideDescAdapter? = null
    // Keeps only the latest page. It is still null when initAdapter hands it to the adapter,
    // because the first fetch runs after initView.
    private var data: MutableList<SubsidyDes>? = null
    var subsidyDate: String? = null
    var pageIndex = 0
     companion object {
         fun open(context: Context, date:String,typeId:String?) {
             val intent = Intent(context, SubsidyOneYuanActivity::class.java)
             intent.putExtra("extra_subsidy_desc_date",date)
             intent.putExtra("extra_subsidy_typeid",typeId)
             context.startActivity(intent)
         }
     }

    // Triggered when the user reaches the bottom of the list. Incrementing first means the
    // response is added after the existing rows instead of replacing them.
    override fun onLoadMoreRequested() {
        pageIndex++;
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subsidy_bouns)
        loadExtras()
        initView()
        initData()
    }
    private fun loadExtras(){
        subsidyDate = intent?.getStringExtra("extra_subsidy_desc_date")
    }

    private fun initView() {
        header .title("明细")
                .autoCancel(this) //开启自动回退关闭Activity移除此方法
        initAdapter()
    }

    private fun initData() {
        SubsidyUtil.getSubsidyDes(
                pageIndex,
                subsidyDate,
                object : SimpleSubscriber<List<SubsidyDes>>() {
                    override fun _onNext(subsidyDescList: List<SubsidyDes>?) {
                        data = subsidyDescList?.toMutableList()
                        if (pageIndex == 0){
                            mAdapter?.setNewData(data)
                        }else{
                            mAdapter?.addData(data)
                        }


                    }
                })
    }
    private fun initAdapter() {
        recyVi.layoutManager = LinearLayoutManager(this)
        // The adapter is built before any data arrives, so the list starts empty until the first
        // response.
        mAdapter = SubsideDescAdapter(subsidyDate,data,recyVi)
        recyVi.setHasFixedSize(true)
        recyVi.adapter = mAdapter
        mAdapter?.setLoadMoreView(SimpleLoadMoreView())
        mAdapter?.setOnLoadMoreListener(this,recyVi)
    }
}
