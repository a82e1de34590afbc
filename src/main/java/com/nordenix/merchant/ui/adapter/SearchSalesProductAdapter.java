/*
 * Binds each group-buy product search result to a row showing its image, name, an amount formatted
 * through on_the_amount and the original price formatted through amount. No click handling is
 * attached here.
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

/**
 * 拼团商品搜索列表
 */

public class SearchSalesProductAdapter extends BaseQuickAdapter<SalesProductBean, BaseViewHolder> {

    public SearchSalesProductAdapter(@Nullable List<SalesProductBean> data) {
        super(R.layout.item_search_sales_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SalesProductBean item) {
        ImageView sales_product_iv = helper.getView(R.id.iv_sales_product);
        // asBitmap loads a still bitmap, so an animated source shows a single frame.
        Glide.with(mContext).load(item.getImg_url()).asBitmap().into(sales_product_iv);

        helper.setText(R.id.tv_sales_product_name,item.getName());
        // v_num is not shown raw; it is passed as the format argument of on_the_amount.
        helper.setText(R.id.tv_on_the_amount,mContext.getString(R.string.on_the_amount,item.getV_num()));
        helper.setText(R.id.tv_origin_price,mContext.getString(R.string.amount,item.getOffline_price()));

    }


}
