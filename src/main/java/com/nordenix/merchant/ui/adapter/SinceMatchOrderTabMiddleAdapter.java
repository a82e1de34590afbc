/*
 * Binds each line item of a SinceMatchOrderBean to a row of item_order_tab_middle, showing the
 * name, quantity with unit, and a cost string. It uses the same layout and cost formula as
 * OrderTabMiddleAdapter, applied to a different bean type.
 */
package com.nordenix.merchant.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.merchant.R;
import com.nordenix.merchant.util.ui.FormatUtil;
import com.nordenix.ntk_c.bean.SinceMatchOrderBean;

import java.util.List;

public class SinceMatchOrderTabMiddleAdapter extends BaseQuickAdapter<SinceMatchOrderBean.DetailBean, BaseViewHolder> {

    public SinceMatchOrderTabMiddleAdapter(@Nullable List<SinceMatchOrderBean.DetailBean> data) {
        super(R.layout.item_order_tab_middle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SinceMatchOrderBean.DetailBean item) {
        helper.setText(R.id.order_item_goods_name, item.getProductname());
        helper.setText(R.id.order_item_goods_number, "x" + item.getProductnum() + " " + item.getUnit_name());
        // The cost is the price times unit_rate, not times the ordered quantity. For example,
        // price "3.0" with rate "2" shows ￥ followed by FormatUtil's rendering of 6.0. A
        // non-numeric string throws.
        helper.setText(R.id.order_item_goods_cost, "￥"+FormatUtil.getFormatStr(Double.parseDouble(item.getProductprice())*Integer.parseInt(item.getUnit_rate())));
    }
}
