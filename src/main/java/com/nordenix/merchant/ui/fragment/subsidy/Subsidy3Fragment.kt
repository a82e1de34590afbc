/*
 * Shows a paged list of Subside3Bean rows for the type id passed in the fragment arguments, with
 * pull-to-refresh and load-more. onCreateView reads that id, builds the RecyclerView and adapter,
 * wires the contact and refresh listeners, and then requests the first page. pageIndex is shared
 * state across these paths: load-more increments it, refresh resets it to 0, and the response
 * callback reads it to choose between replacing and appending rows.
 */
package com.nordenix.merchant.ui.fragment.subsidy

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.nordenix.merchant.R
import com.nordenix.merchant.ui.adapter.subsidy.Subside3Adapter
import com.nordenix.merchant.ui.fragment.BaseFragment
import com.nordenix.merchant.util.common.CommonUtil
import com.nordenix.merchant.util.net.SubsidyUtil
import com.nordenix.ntk_c.api.SimpleSubscriber
import com.nordenix.ntk_c.bean.Subside3Bean
import com.nordenix.ntk_c.viewmodel.ViewModel
import com.nordenix.ntk_c.widget.SimpleLoadMoreView

class Subsidy3Fragment : BaseFragment<ViewModel>(), BaseQuickAdapter.RequestLoadMoreListener {

   override fun onLoadMoreRequested() {
        // The page is incremented before the request so that the callback sees a nonzero index and
        // appends; after the first load, for example, 0 becomes 1.
        pageIndex++;
        initData();
    }

    private var data:List<Subside3Bean>?=null;
    private var mAdapter:Subside3Adapter?=null;
    var pageIndex = 0;
    private var typId:String ?=null
    var rootView: View?=null;
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView=inflater!!.inflate(R.layout.fragment_subsidy3, container, false)
        // This must run before initView because the adapter is constructed with typId.
        loadExtras()
        initView()
        initEvent()
        initData()
        return rootView
    }
    private fun  loadExtras(){
        // The !! throws if the fragment was created without arguments.
        typId= arguments!!.getString("extra_subsidy_typeid")
    }
    private fun  initEvent(){

    }
    private fun initData (){
        SubsidyUtil.getSubsidy3List(pageIndex,typId,object : SimpleSubscriber<List<Subside3Bean>>() {
            override fun _onNext(t: List<Subside3Bean>?) {
                rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = false
                data=t;
                // Page 0 (the first load or a refresh) replaces the whole list, and any later page
                // is added after the existing rows.
                if (pageIndex==0) mAdapter?.setNewData(data)
                else mAdapter?.addData(data)
            }
        })
    }
    private fun initView() {
        initAdapter()
        rootView?.findViewById<TextView>(R.id.tv_contact)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                CommonUtil.callPhone(activity, activity!!.getString(R.string.phone_number))
            }
        })

        //刷新
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to 0 makes the next response replace the list rather than append to
                // it.
                pageIndex=0
                initData()
            }
        })

    }

    private fun initAdapter() {
        rootView?.findViewById<RecyclerView>(R.id.recyVi)?.layoutManager=LinearLayoutManager(context)

        // On first creation, data is still null here because rows only arrive later in the
        // initData callback.
        mAdapter= Subside3Adapter(data,typId, rootView?.findViewById<RecyclerView>(R.id.recyVi))
        rootView?.findViewById<RecyclerView>(R.id.recyVi)?.setHasFixedSize(true)
        rootView?.findViewById<RecyclerView>(R.id.recyVi)?.adapter=mAdapter
        mAdapter?.setLoadMoreView(SimpleLoadMoreView())
        mAdapter?.setOnLoadMoreListener(this, rootView?.findViewById<RecyclerView>(R.id.recyVi))
        mAdapter?.setLoadingView()
    }

}
