/*
 * Renders the SubsidyBean entries nested inside a Subside3Adapter row, showing each entry's date
 * and formatted total amount. typeId, received from the parent adapter, chooses the screen that
 * the description text opens. Unlike SubsideAdapter, it keeps no checkbox state and takes no
 * RecyclerView argument.
 */
package com.nordenix.merchant.ui.adapter.subsidy

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.nordenix.merchant.R
import com.nordenix.merchant.ui.activity.SubsidyBounsDescActivity
import com.nordenix.merchant.ui.activity.SubsidyOneYuanActivity
import com.nordenix.ntk_c.bean.SubsidyBean
import com.nordenix.ntk_c.widget.MyBaseQuickAdapter

/**
 * 第三个时间下的对应数据的适配器
 */
class SubsideChildAdapter(typeId: String?, data: List<SubsidyBean>?) :

    MyBaseQuickAdapter<SubsidyBean>(R.layout.item_subsidy_child, data) {
    var typeId: String? = null

    init {
        this.typeId = typeId
    }

    override fun convert(helper: BaseViewHolder, itemView: View, bean: SubsidyBean) {
        itemView.findViewById<TextView>(R.id.tv_time).text = bean.date
        itemView.findViewById<TextView>(R.id.tv_amount).text =
            mContext.getString(R.string.amount, bean.total_amount)

        // Only "1" and "2" attach a click listener, each passing this entry's date and typeId;
        // other values leave the description text without a listener from this adapter.
        if ("1".equals(typeId)) {
            itemView.findViewById<TextView>(R.id.tv_desc).setOnClickListener {
                SubsidyOneYuanActivity.open(mContext, bean.date, typeId)
            }
        }
        if ("2".equals(typeId)) {
            itemView.findViewById<TextView>(R.id.tv_desc).setOnClickListener {
                SubsidyBounsDescActivity.open(mContext, bean.date, typeId)
            }
        }
    }

}
