/*
 * Shows one item_subsidy3 row per Subside3Bean with its time and total. Each row nests a vertical
 * list of that bean's SubsidyBean entries, rendered by SubsideChildAdapter. typeId is handed
 * unchanged to each child adapter, which uses it to pick the detail screen.
 */
package com.nordenix.merchant.ui.adapter.subsidy

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.nordenix.merchant.R
import com.nordenix.ntk_c.bean.Subside3Bean
import com.nordenix.ntk_c.widget.MyBaseQuickAdapter

class Subside3Adapter(data: List<Subside3Bean>?, typeId: String?, recyclerView: RecyclerView?) :

    MyBaseQuickAdapter<Subside3Bean>(R.layout.item_subsidy3, data, recyclerView) {
    var typeId: String? = null

    init {
        this.typeId = typeId
    }

    override fun convert(helper: BaseViewHolder, itemView: View, bean: Subside3Bean) {
        itemView.findViewById<TextView>(R.id.tv_time).text = bean.datetime
        itemView.findViewById<TextView>(R.id.tv_total_amount).text = "￥" + bean.sum_money

        // Each bind builds a new layout manager and child adapter, so a recycled row shows only
        // the current bean's list.
        itemView.findViewById<RecyclerView>(R.id.recyVi).layoutManager = LinearLayoutManager(mContext)
        var mAdapter = SubsideChildAdapter(typeId, bean.list)
        itemView.findViewById<RecyclerView>(R.id.recyVi)?.setHasFixedSize(true)
        itemView.findViewById<RecyclerView>(R.id.recyVi)?.adapter = mAdapter
    }


}
