/*
 * Binds each order line item to a row of item_order_tab_middle, showing the product name, the
 * quantity with its unit name, and a cost string prefixed with ￥.
 */
package com.nordenix.merchant.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.merchant.R;
import com.nordenix.merchant.util.ui.FormatUtil;
import com.nordenix.ntk_c.bean.OrderBean;

import java.util.List;

public class OrderTabMiddleAdapter extends BaseQuickAdapter<OrderBean.DetailBean, BaseViewHolder> {

    public OrderTabMiddleAdapter(@Nullable List<OrderBean.DetailBean> data) {
        super(R.layout.item_order_tab_middle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.DetailBean item) {
        helper.setText(R.id.order_item_goods_name, item.getProductname());
        helper.setText(R.id.order_item_goods_number, "x" + item.getProductnum() + " " + item.getUnit_name());
        // The cost is the unit price times unit_rate, not times the ordered quantity. For example,
        // price "2.5" and rate "4" give 10.0 before FormatUtil formats it. If either string fails
        // to parse, the call throws.
        helper.setText(R.id.order_item_goods_cost, "￥"+ FormatUtil.getFormatStr(Double.parseDouble(item.getProductprice())*
                Integer.parseInt(item.getUnit_rate())));
    }
}
