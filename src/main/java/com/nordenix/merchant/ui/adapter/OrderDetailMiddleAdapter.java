/*
 * Lists the goods on an order's detail screen with name, quantity with unit name, and a cost line.
 */
package com.nordenix.merchant.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.merchant.R;
import com.nordenix.merchant.util.ui.FormatUtil;
import com.nordenix.ntk_c.bean.OrderDetailBean;

import java.util.List;

public class OrderDetailMiddleAdapter extends BaseQuickAdapter<OrderDetailBean.DetailsBean, BaseViewHolder> {

    public OrderDetailMiddleAdapter(@Nullable List<OrderDetailBean.DetailsBean> data) {
        super(R.layout.item_order_tab_middle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailBean.DetailsBean item) {
        helper.setText(R.id.order_item_goods_name, item.getProductname());
        helper.setText(R.id.order_item_goods_number, "x" + item.getProductnum() + " " + item.getUnit_name());
        // Cost is productprice times unit_rate, both parsed from strings, then formatted by
        // FormatUtil; e.g. price "2.5" with unit_rate "4" gives 10.0 before formatting, and
        // productnum appears only in the quantity text.
        helper.setText(R.id.order_item_goods_cost, "￥" + FormatUtil.getFormatStr(Double.parseDouble(item.getProductprice()) * Integer.parseInt(item.getUnit_rate())));
    }
}
