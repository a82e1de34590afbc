/*
 * Binds order list rows that show order number, state and either a delivery address or a pickup
 * time chosen by send type, and opens the order's detail screen on tap. Each row's bean is stored
 * as a tag on the row view so the one shared listener can find the tapped order.
 */
package com.nordenix.merchant.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.activity.OrderDetailActivity;
import com.nordenix.merchant.util.ui.DateFormatUtil;
import com.nordenix.ntk_c.bean.OrderBean;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public OrderAdapter(@Nullable List<OrderBean> data) {
        super(R.layout.item_order_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        //订单编号
        helper.setText(R.id.tv_order_number, item.getOrderid());
        //取货时间
        helper.setText(R.id.tv_order_time, mContext.getString(R.string.pickup_time,
                DateFormatUtil.formatFilterDate(DateFormatUtil.StringToTimestamp(item.getTakedate()))));
        //订单状态
        helper.setText(R.id.tv_order_state, item.getOrderstate());
        // sendType must parse as an int; types 1 and 2 replace the pickup time already in
        // tv_order_time with the address, 3 sets the pickup time again, and any other value leaves
        // the earlier pickup time in place.
        switch (Integer.parseInt(item.getSendType())) {
            case 1:
                //地址送
                helper.setText(R.id.tv_order_time, mContext.getString(R.string.shipping_address, item.getAddress()));
                break;
            case 2:
                //闪电送
                helper.setText(R.id.tv_order_time, mContext.getString(R.string.shipping_address, item.getAddress()));
                break;
            case 3:
                //自提
                helper.setText(R.id.tv_order_time, mContext.getString(R.string.pickup_time,
                        DateFormatUtil.formatFilterDate(DateFormatUtil.StringToTimestamp(item.getTakedate()))));
                break;
        }

        RelativeLayout main = helper.getView(R.id.main);
        main.setTag(R.id.tag_position, helper.getLayoutPosition());
        main.setTag(R.id.tag_bean, item);
        main.setOnClickListener(mOnItemClickListener);
    }

    /**
     * Shared by all rows; the tapped row's bean comes from its tag, and only its order id is
     * passed to the detail screen.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrderBean item = (OrderBean) v.getTag(R.id.tag_bean);
            OrderDetailActivity.open(mContext, item.getOrderid());

        }
    };
}
