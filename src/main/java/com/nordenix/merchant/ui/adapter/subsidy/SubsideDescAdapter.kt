/*
 * Fills one item_subsidy_desc row per SubsidyDes order: completion time, activity name, subsidy
 * amount, product name, unit price, quantity and order id. The date given to the constructor is
 * stored in subsidyDate, but convert does not use it.
 */
package com.nordenix.merchant.ui.adapter.subsidy

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.nordenix.merchant.R
import com.nordenix.ntk_c.bean.SubsidyDes
import com.nordenix.ntk_c.widget.MyBaseQuickAdapter

class SubsideDescAdapter(date: String?, data: List<SubsidyDes>?, recyclerView: RecyclerView) :

    MyBaseQuickAdapter<SubsidyDes>(R.layout.item_subsidy_desc, data, recyclerView) {
    var subsidyDate: String? = ""

    init {
        subsidyDate = date
    }

    override fun convert(helper: BaseViewHolder, itemView: View, bean: SubsidyDes) {
        // length is taken without a null check. A date shorter than 8 characters gives a negative
        // start index, so substring throws.
        val length = bean.order_complete_date.length
        // show only the time part (last 8 characters) of the completion date
        itemView.findViewById<TextView>(R.id.tv_time).text = bean.order_complete_date?.substring(
            length - 8,
            length
        )
        itemView.findViewById<TextView>(R.id.tvActivityName).text = bean.activity_name
        itemView.findViewById<TextView>(R.id.tvSubsidyAmount).text =
            mContext.getString(R.string.amount, bean.subsidy)
        itemView.findViewById<TextView>(R.id.tvProductName).text = bean.product_name
        // Plain string concatenation shows the text null if price is null.
        itemView.findViewById<TextView>(R.id.tv_price).text = "￥"+bean.price
        itemView.findViewById<TextView>(R.id.tv_count).text = "x "+bean.product_num
        itemView.findViewById<TextView>(R.id.tvOrderNum).text = bean.orderid
    }
}
