/*
 * Shows a paged list of subsidy records in the PAYING status for one type id, with no selection or
 * confirm. onCreateView reads the type id, builds the adapter, registers the refresh listeners and
 * then requests page 0. Each response replaces the adapter's data on page 0 and appends on later
 * pages. Pull-to-refresh and the "refresh_subsidy" event both return to page 0.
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
import com.nordenix.merchant.ui.activity.SubsidyActivity
import com.nordenix.merchant.ui.adapter.subsidy.SubsideAdapter
import com.nordenix.merchant.ui.fragment.BaseFragment
import com.nordenix.merchant.util.common.CommonUtil
import com.nordenix.merchant.util.net.SubsidyUtil
import com.nordenix.ntk_c.api.SimpleSubscriber
import com.nordenix.ntk_c.bean.SubsidyBean
import com.nordenix.ntk_c.viewmodel.ViewModel
import com.nordenix.ntk_c.widget.SimpleLoadMoreView

/**
 * 发放中
 */
class Subsidy2Fragment : BaseFragment<ViewModel>(), BaseQuickAdapter.RequestLoadMoreListener {
    private var mAdapter: SubsideAdapter? = null

    var pageIndex = 0
    private var typId: String? = null
    var rootView: View? = null

    /**
     * Moves to the next page before fetching, so _onNext takes the append branch.
     */
    override fun onLoadMoreRequested() {
        pageIndex++
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_subsidy2, container, false)

        // loadExtras must come first because the adapter is built with typId. initView must run
        // before initData so that mAdapter exists when the response arrives.
        loadExtras()
        initView()
        initEvent()
        initData()

        return rootView
    }

    private fun loadExtras() {
        typId = arguments.getString("extra_subsidy_typeid")
    }

    /**
     * Reloads from page 0 whenever another part of the app posts "refresh_subsidy".
     */
    private fun initEvent() {
        //刷新
        mRxManager.on("refresh_subsidy") { _: String? ->
            refreshData()
        }
    }

    private fun refreshData() {
        pageIndex = 0
        initData()
    }

    private var data: List<SubsidyBean>? = null

    /**
     * Unlike the WAIT_CONFIRM list, there is no selection to reset here, so a refresh only
     * replaces the rows.
     */
    private fun initData() {
        SubsidyUtil.getSubsidyList(SubsidyActivity.PAYING, pageIndex, typId, object : SimpleSubscriber<List<SubsidyBean>>() {
            override fun _onNext(t: List<SubsidyBean>?) {
                // Clears the pull-to-refresh spinner on every response.
                rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = false

                // The label makes it explicit that the fragment's field is meant, from inside the
                // anonymous subscriber.
                this@Subsidy2Fragment.data = t
                if (pageIndex == 0) {
                    mAdapter?.setNewData(this@Subsidy2Fragment.data)
                } else {
                    mAdapter?.addData(this@Subsidy2Fragment.data)
                }
            }
        })
    }

    private fun initView() {
        initAdapter()

        rootView?.findViewById<TextView>(R.id.tv_contact)?.setOnClickListener {
            CommonUtil.callPhone(activity, activity.getString(R.string.phone_number))
        }

        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.setOnRefreshListener {
            refreshData()
        }
    }

    private fun initAdapter() {
        rootView?.findViewById<RecyclerView>(R.id.recyVi)?.layoutManager = LinearLayoutManager(context)

        // Receives whatever data holds at this point, which is null on the first call from
        // onCreateView.
        mAdapter = SubsideAdapter(SubsidyActivity.PAYING, data, typId, rootView?.findViewById<RecyclerView>(R.id.recyVi))

        rootView?.findViewById<RecyclerView>(R.id.recyVi)?.setHasFixedSize(true)
        rootView?.findViewById<RecyclerView>(R.id.recyVi)?.adapter = mAdapter

        mAdapter?.setLoadMoreView(SimpleLoadMoreView())
        // Registers this fragment, so scrolling to the end calls onLoadMoreRequested.
        mAdapter?.setOnLoadMoreListener(this, rootView?.findViewById<RecyclerView>(R.id.recyVi))
        mAdapter?.setLoadingView()
    }
}
