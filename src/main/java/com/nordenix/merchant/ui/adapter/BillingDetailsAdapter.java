/*
 * Shows billing records as rows of order id, amount and creation time, and opens that order's
 * detail screen when a row is tapped. convert stores each row's bean as a tag on its row view, and
 * the single shared listener reads it back on click.
 */
package com.nordenix.merchant.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.activity.OrderDetailActivity;
import com.nordenix.ntk_c.bean.BillingDetailsBean;

import java.util.List;

public class BillingDetailsAdapter extends BaseQuickAdapter<BillingDetailsBean.InfoBean, BaseViewHolder> {

    public BillingDetailsAdapter(@Nullable List<BillingDetailsBean.InfoBean> data) {
        super(R.layout.item_billing_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillingDetailsBean.InfoBean item) {
        helper.setText(R.id.tv_billing_id, item.getOrderid());
        helper.setText(R.id.tv_billing_amount, item.getMoney());
        helper.setText(R.id.tv_billing_time, item.getCreatetime());



        RelativeLayout main = helper.getView(R.id.main);
        main.setTag(R.id.tag_position, helper.getLayoutPosition());
        main.setTag(R.id.tag_bean, item);
        main.setOnClickListener(mOnItemClickListener);


    }
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is shared by all rows, so the tapped row is known only through the bean
            // tagged on it, and only its order id is passed on.
            BillingDetailsBean.InfoBean item = (BillingDetailsBean.InfoBean) v.getTag(R.id.tag_bean);

            OrderDetailActivity.open(mContext,item.getOrderid());
        }
    };


}
