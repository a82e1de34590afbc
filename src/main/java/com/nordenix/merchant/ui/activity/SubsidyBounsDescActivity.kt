/*
 * Shows a paged list of bonus subsidy detail rows for the date passed in by open. onCreate reads
 * the date, builds the RecyclerView adapter with its load-more listener, then requests page 0
 * through SubsidyUtil.getBounsSubsidyDes. Each load-more request raises pageIndex and fetches
 * again. The callback replaces the list for page 0 and appends the rows for later pages.
 */
package com.nordenix.merchant.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.nordenix.merchant.R
import com.nordenix.merchant.ui.adapter.subsidy.BounsSubsideDescAdapter
import com.nordenix.merchant.util.net.SubsidyUtil
import com.nordenix.ntk_c.api.SimpleSubscriber
import com.nordenix.ntk_c.bean.BounsSubsidyDes
import com.nordenix.ntk_c.viewmodel.ViewModel
import com.nordenix.ntk_c.widget.SimpleLoadMoreView
import kotlinx.android.synthetic.main.activity_subsidy_desc.*

class SubsidyBounsDescActivity : BaseActivity<ViewModel>() ,BaseQuickAdapter.RequestLoadMoreListener{
    private var mAdapter: BounsSubsideDescAdapter? = null
    // Holds only the most recent page received, not the full list. It is still null when
    // initAdapter builds the adapter.
    private var data: MutableList<BounsSubsidyDes>? = null
    var subsidyDate: String? = null
    var pageIndex = 0
     companion object {
         /**
          * Starts the screen with the date and type id as extras. This screen reads only the date.
          */
         fun open(context: Context, date:String,typeId:String?) {
             val intent = Intent(context, SubsidyBounsDescActivity::class.java)
             intent.putExtra("extra_subsidy_desc_date",date)
             intent.putExtra("extra_subsidy_typeid",typeId)
             context.startActivity(intent)
         }
     }

    // The adapter calls this when the list is scrolled to its end. pageIndex is raised before the
    // fetch, so the callback takes the append branch.
    override fun onLoadMoreRequested() {
        pageIndex++;
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subsidy_desc)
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

        SubsidyUtil.getBounsSubsidyDes(
                pageIndex,
                subsidyDate,
                object : SimpleSubscriber<List<BounsSubsidyDes>>() {
                    override fun _onNext(subsidyDescList: List<BounsSubsidyDes>?) {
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
        mAdapter = BounsSubsideDescAdapter(subsidyDate,data,recyVi)
        recyVi.setHasFixedSize(true)
        recyVi.adapter = mAdapter
        mAdapter?.setLoadMoreView(SimpleLoadMoreView())
        mAdapter?.setOnLoadMoreListener(this,recyVi)
    }
}
