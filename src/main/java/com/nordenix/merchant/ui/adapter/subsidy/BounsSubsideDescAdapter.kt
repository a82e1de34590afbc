/*
 * Fills one item_bouns_desc row per BounsSubsidyDes record. convert copies the record's completion
 * time, title, discount, product count, totals and order id into the row's text views. The date
 * given to the constructor is kept in subsidyDate, but convert does not read it.
 */
package com.nordenix.merchant.ui.adapter.subsidy

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.nordenix.merchant.R
import com.nordenix.ntk_c.bean.BounsSubsidyDes
import com.nordenix.ntk_c.widget.MyBaseQuickAdapter

class BounsSubsideDescAdapter(date: String?, data: List<BounsSubsidyDes>?, recyclerView: RecyclerView) :

    MyBaseQuickAdapter<BounsSubsidyDes>(R.layout.item_bouns_desc, data, recyclerView) {
    var subsidyDate: String? = ""

    init {
        subsidyDate = date
    }

    override fun convert(helper: BaseViewHolder, itemView: View, bean: BounsSubsidyDes) {
        // length is read without a null check. A completion date shorter than 8 characters makes
        // the start index negative, and substring then throws; a 19-character value gives
        // substring(11, 19).
        val length = bean.complete_date.length
        // show only the time part (last 8 characters) of the completion date
        itemView.findViewById<TextView>(R.id.tv_time).text = bean.complete_date?.substring(
            length - 8,
            length
        )
        itemView.findViewById<TextView>(R.id.tvActivityName).text = bean.title
        itemView.findViewById<TextView>(R.id.tvSubsidyAmount).text =
            mContext.getString(R.string.amount, bean.discountmoney)
        itemView.findViewById<TextView>(R.id.tvCount).text = "X "+bean.productnum+"件"
        itemView.findViewById<TextView>(R.id.tvTotalAmount).text = "￥"+bean.totalmoney
        itemView.findViewById<TextView>(R.id.tvActualPay).text = "￥"+bean.paymoney
        itemView.findViewById<TextView>(R.id.tvOrderNum).text = bean.orderid
    }
}
