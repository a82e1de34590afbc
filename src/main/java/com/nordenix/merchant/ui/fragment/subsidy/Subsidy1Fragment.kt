/*
 * Shows a paged list of subsidy records in the WAIT_CONFIRM status for one type id, and lets the
 * user check rows and confirm them together. onCreateView reads the type id, builds the adapter,
 * registers listeners and event handlers, and then requests page 0. Each response replaces the
 * adapter's data on page 0 and appends on later pages. The checked rows are kept in selectData,
 * and their count and summed total_amount are shown on the confirm label; a tap on that label
 * passes selectData to SubsidyUtil.requestNetConfirm.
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
import com.nordenix.merchant.util.ui.FormatUtil
import com.nordenix.ntk_c.api.SimpleSubscriber
import com.nordenix.ntk_c.bean.SubsidyBean
import com.nordenix.ntk_c.viewmodel.ViewModel
import com.nordenix.ntk_c.widget.SimpleLoadMoreView

/**
 * 待确认
 */
class Subsidy1Fragment : BaseFragment<ViewModel>(), BaseQuickAdapter.RequestLoadMoreListener {
    private var mAdapter: SubsideAdapter? = null

    var pageIndex = 0

    var typId: String? = null

    var rootView: View? = null

    /**
     * Moves to the next page before fetching, so _onNext sees pageIndex above 0 and appends
     * instead of replacing.
     */
    override fun onLoadMoreRequested() {
        pageIndex++
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_subsidy1, container, false)

        // The order matters: loadExtras must run before initView because the adapter is built with
        // typId. initView must run before initData so that mAdapter exists when the response
        // arrives; otherwise the mAdapter?. calls would silently skip it.
        setModel()
        loadExtras()
        initView()
        initEvent()
        initData()
        return rootView
    }

    private fun loadExtras() {
        // typId goes both to the adapter and to every list request.
        typId = arguments.getString("extra_subsidy_typeid")
    }

    /**
     * The "subsidy_check" event carries the full row list, and only its checked rows become the
     * selection. A null list clears it and resets the label to 0. The "refresh_subsidy" event
     * reloads from page 0.
     */
    private fun initEvent() {
        //勾选变化
        mRxManager.on("subsidy_check") { t: List<SubsidyBean>? ->
            setConfrimMoney(t?.filter { it.isChecked })
        }

        //刷新
        mRxManager.on("refresh_subsidy") { _: String? -> refreshData() }
    }

    /**
     * Resetting to page 0 also makes initData drop the selection.
     */
    private fun refreshData() {
        pageIndex = 0
        initData()
    }

    /**
     * Example: two checked rows with total_amount "12.5" and "3" give money 15.5 and a count of 2.
     * An empty list gives a count of 0, and the label falls back to 0 / "0.00".
     */
    private fun setConfrimMoney(selectData: List<SubsidyBean>?) {
        this.selectData = selectData

        var money = 0.00
        selectData?.forEach { money += it.total_amount.toDouble() }

        setConfrimMoney(selectData?.size, FormatUtil.getFormatStr(money))
    }

    /**
     * This is what the confirm tap sends. It is null until rows are checked, and again after each
     * page-0 fetch.
     */
    var selectData: List<SubsidyBean>? = null

    /**
     * 请求到的数据
     */
    private var data: List<SubsidyBean>? = null

    /**
     * A fetch of page 0 clears the selection and resets the confirm label to 0 / "0.00", as its
     * rows replace the checked ones. Load-more keeps the checked rows, and the selection and label
     * follow them.
     */
    private fun initData() {
        if (pageIndex == 0) {
            selectData = null
            setConfrimMoney(0, "0.00")
        }

        SubsidyUtil.getSubsidyList(SubsidyActivity.WAIT_CONFIRM, pageIndex, typId, object : SimpleSubscriber<List<SubsidyBean>>() {
            override fun _onNext(t: List<SubsidyBean>?) {
                // Stops the pull-to-refresh spinner on every response, whether first page or
                // load-more.
                rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = false

                data = t
                if (pageIndex == 0) {
                    // A null or empty first page hides select-all and the confirm label.
                    if (data?.isNotEmpty() == true) {
                        rootView?.findViewById<TextView>(R.id.tv_confirm_amount)?.visibility = View.VISIBLE
                        rootView?.findViewById<TextView>(R.id.tvSelectAll)?.visibility = View.VISIBLE
                    } else {
                        rootView?.findViewById<TextView>(R.id.tvSelectAll)?.visibility = View.GONE
                        rootView?.findViewById<TextView>(R.id.tv_confirm_amount)?.visibility = View.GONE
                    }

                    mAdapter?.setNewData(data)
                } else {
                    mAdapter?.addData(data)
                    // The sum is taken over all loaded pages, so rows checked on earlier pages
                    // stay counted.
                    setConfrimMoney(mAdapter?.data?.filter { it.isChecked })
                }
            }
        })
    }

    private fun initView() {
        initAdapter()

        rootView?.findViewById<TextView>(R.id.tv_contact)?.setOnClickListener {
            CommonUtil.callPhone(activity, activity.getString(R.string.phone_number))
        }

        rootView?.findViewById<TextView>(R.id.tv_confirm_amount)?.setOnClickListener {
            SubsidyUtil.requestNetConfirm(selectData)
        }

        // Select-all makes every loaded row the selection and updates the label from it.
        rootView?.findViewById<TextView>(R.id.tvSelectAll)?.setOnClickListener {
            setConfrimMoney(selectList())
        }

        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.setOnRefreshListener { refreshData() }
    }

    /**
     * 全选
     */
    private fun selectList(): List<SubsidyBean>? {
        //选中所有item
        if (mAdapter != null) {
            mAdapter?.data?.forEach {
                it?.isChecked = true
            }

            // Rebinds every row so the new checked state is drawn.
            mAdapter?.notifyItemRangeChanged(0, mAdapter!!.data.size)
        }

        return mAdapter?.data
    }

    /**
     * A null or zero count always shows 0 and "0.00", whatever money holds.
     */
    private fun setConfrimMoney(selectDay: Int?, money: String) {
        if (selectDay != null && selectDay != 0) {
            rootView?.findViewById<TextView>(R.id.tv_confirm_amount)?.text = mContext.getString(R.string.confirm_money, selectDay, money)
        } else {
            rootView?.findViewById<TextView>(R.id.tv_confirm_amount)?.text = mContext.getString(R.string.confirm_money, 0, "0.00")
        }
    }

    private fun initAdapter() {
        rootView?.findViewById<RecyclerView>(R.id.recyVi)?.layoutManager = LinearLayoutManager(context)

        // Receives whatever data holds at this point, which is null on the first call from
        // onCreateView.
        mAdapter = SubsideAdapter(SubsidyActivity.WAIT_CONFIRM, data, typId, rootView?.findViewById<RecyclerView>(R.id.recyVi))

        rootView?.findViewById<RecyclerView>(R.id.recyVi)?.setHasFixedSize(true)
        rootView?.findViewById<RecyclerView>(R.id.recyVi)?.adapter = mAdapter

        mAdapter?.setLoadMoreView(SimpleLoadMoreView())
        // Registers this fragment, so reaching the end of the list calls onLoadMoreRequested.
        mAdapter?.setOnLoadMoreListener(this, rootView?.findViewById<RecyclerView>(R.id.recyVi))
        mAdapter?.setLoadingView()
    }
}
