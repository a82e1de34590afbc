/*
 * Fills one item_search_sales_product row for each SalesProductBean in the marketing-activity
 * product search list: Glide loads the product image, and the name, listed quantity and offline
 * price go into three text views through formatted string resources.
 */
package com.nordenix.merchant.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.merchant.R;
import com.nordenix.ntk_c.bean.SalesProductBean;

import java.util.List;

//营销活动 搜索添加商品列表 Adapter
public class SweepYardSalesProductAdapter extends BaseQuickAdapter<SalesProductBean, BaseViewHolder> {

    public SweepYardSalesProductAdapter(@Nullable List<SalesProductBean> data) {
        super(R.layout.item_search_sales_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SalesProductBean item) {
        ImageView sales_product_iv = helper.getView(R.id.iv_sales_product);

        Glide.with(mContext).load(item.getImg_url()).asBitmap().into(sales_product_iv);
        helper.setText(R.id.tv_sales_product_name, item.getName());
        // on_the_amount and amount are format strings, and v_num and offline_price are passed in
        // as their arguments.
        helper.setText(R.id.tv_on_the_amount, mContext.getString(R.string.on_the_amount, item.getV_num()));
        helper.setText(R.id.tv_origin_price, mContext.getString(R.string.amount, item.getOffline_price()));
    }

}
