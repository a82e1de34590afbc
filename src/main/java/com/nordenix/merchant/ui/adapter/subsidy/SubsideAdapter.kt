/*
 * Lists SubsidyBean totals by date. subsidyType decides whether each row shows a selection
 * checkbox (WAIT_CONFIRM) or a paying icon, and typId decides which detail screen the description
 * text opens. A checkbox change is written back into its bean, and the whole data list is then
 * posted on RxBus under "subsidy_check" so a subscriber can react to the current selection.
 */
package com.nordenix.merchant.ui.adapter.subsidy

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.nordenix.common.baserx.RxBus
import com.nordenix.merchant.R
import com.nordenix.merchant.ui.activity.SubsidyActivity
import com.nordenix.merchant.ui.activity.SubsidyBounsDescActivity
import com.nordenix.merchant.ui.activity.SubsidyOneYuanActivity
import com.nordenix.ntk_c.bean.SubsidyBean
import com.nordenix.ntk_c.widget.MyBaseQuickAdapter

class SubsideAdapter(subsidyType: Int, data: List<SubsidyBean>?, typeId: String?, recyclerView: RecyclerView?) :

    MyBaseQuickAdapter<SubsidyBean>(R.layout.item_subsidy, data, recyclerView) {
    private var subsidyType = 1
    private var typId: String? = null

    init {
        this.subsidyType = subsidyType
        typId = typeId
    }

    override fun convert(helper: BaseViewHolder, itemView: View, bean: SubsidyBean) {
        itemView.findViewById<TextView>(R.id.tv_time).text = bean.date
        itemView.findViewById<TextView>(R.id.tv_amount).text =
            mContext.getString(R.string.amount, bean.total_amount)
        // INVISIBLE rather than GONE keeps the space of both views, so the row layout stays the
        // same in both modes.
        if (subsidyType == SubsidyActivity.WAIT_CONFIRM) {
            itemView.findViewById<CheckBox>(R.id.checkbox).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iv_paying).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<CheckBox>(R.id.checkbox).visibility = View.INVISIBLE
            itemView.findViewById<ImageView>(R.id.iv_paying).visibility = View.VISIBLE
        }
        // typId "1" opens SubsidyOneYuanActivity and "2" opens SubsidyBounsDescActivity, each with
        // this row's date; any other value attaches no listener here.
        if ("1".equals(typId)) {
            itemView.findViewById<TextView>(R.id.tv_desc).setOnClickListener {
                SubsidyOneYuanActivity.open(mContext, bean.date, typId)
            }
        }
        if ("2".equals(typId)) {
            itemView.findViewById<TextView>(R.id.tv_desc).setOnClickListener {
                SubsidyBounsDescActivity.open(mContext, bean.date, typId)
            }
        }

        bindCheck(helper, itemView, bean)
    }

    private fun bindCheck(helper: BaseViewHolder, itemView: View, bean: SubsidyBean) {
        if (subsidyType == SubsidyActivity.WAIT_CONFIRM) {
            // The old listener is removed before isChecked is restored. Otherwise a recycled
            // checkbox would fire it and write the new state into the previously bound bean.
            itemView.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener(null)
            itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = bean.isChecked
            itemView.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
                bean.isChecked = isChecked
                // Rebinding the row runs bindCheck again, which sets the stored state first and
                // then reattaches the listener.
                notifyItemChanged(helper.layoutPosition)
                RxBus.getInstance().post("subsidy_check", mData)
            }
        }
    }

}
