/*
 * Fills each row of a group-buy product list with its image, name, total and remaining counts,
 * original price and a status badge, and opens the product detail screen when the row is tapped.
 * convert stores the row's layout position and bean as tags on the root layout. A single shared
 * click listener reads those tags back, so no listener object is created per row. Status 2 is
 * split further by comparing the current time with the trade start, which is read at bind time
 * from the static ProductsActivity.trade_begin.
 */
package com.nordenix.merchant.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.activity.ProductInfoActivity;
import com.nordenix.merchant.ui.activity.ProductsActivity;
import com.nordenix.merchant.util.ui.DateFormatUtil;
import com.nordenix.ntk_c.bean.SalesProductBean;

import java.util.List;

/**
 * 拼团商品列表
 */

public class SalesProductAdapter extends BaseQuickAdapter<SalesProductBean, BaseViewHolder> {

    public SalesProductAdapter(@Nullable List<SalesProductBean> data) {
        super(R.layout.item_activity_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SalesProductBean item) {

        ImageView sales_product_iv = helper.getView(R.id.sales_product_iv);
        // asBitmap makes Glide decode the image as a still bitmap, so an animated source shows
        // only one frame.
        Glide.with(mContext).load(item.getImg_url()).asBitmap().into(sales_product_iv);

        helper.setText(R.id.sales_product_name_tv,item.getName());
        // The total count goes through the sales_product_total format string, while the remaining
        // count on the next line is set as raw text.
        helper.setText(R.id.sales_product_total_tv,mContext.getString(R.string.sales_product_total,item.getSarpproductnum()));
        helper.setText(R.id.sales_product_remain_tv,item.getSarpproductnum_sur());
        helper.setText(R.id.sales_origin_price_tv,mContext.getString(R.string.amount,item.getOffline_price()));

        TextView statusTv = helper.getView(R.id.sales_product_status_tv);
        // The status arrives as a string, and a non-numeric value throws NumberFormatException
        // here. Any number outside -1 to 4 matches no branch, which leaves the text null and the
        // background cleared.
        int status = Integer.parseInt(item.getSarpstatus());
        String sarpstatusText = null;
        // Statuses 0 and 3 set no background, so a recycled row's one is cleared first.
        statusTv.setBackgroundResource(0);
        if (status == -1) {
            sarpstatusText = mContext.getString(R.string.sarpstatus);
            statusTv.setBackgroundResource(R.drawable.shape_gray2);
        }else if (status == 0) {
            sarpstatusText = mContext.getString(R.string.sarpstatus0);
        } else if (status == 1) {
            sarpstatusText = mContext.getString(R.string.sarpstatus1);
            statusTv.setBackgroundResource(R.drawable.shape_yellow);
        } else if (status == 2) {
            // For example, with a trade start of 10:00 and a current time of 09:30, begin >= now
            // holds and sarpstatus5 is shown on a stroked gray shape. Once the current time passes
            // the start, sarpstatus2 is shown on a light green shape. The two conditions cover
            // every case, so one of them always applies.
            long now = System.currentTimeMillis();
            long begin = DateFormatUtil.StringToTimestamp(ProductsActivity.trade_begin);
            if (begin < now) {
                sarpstatusText = mContext.getString(R.string.sarpstatus2);
                statusTv.setBackgroundResource(R.drawable.shape_solid_light_grenn);
            } else if (begin >= now) {
                sarpstatusText = mContext.getString(R.string.sarpstatus5);
                statusTv.setBackgroundResource(R.drawable.shape_stroke_gray3);
            }
        } else if (status == 3) {
            sarpstatusText = mContext.getString(R.string.sarpstatus3);
        } else if (status == 4) {
            sarpstatusText = mContext.getString(R.string.sarpstatus4);
            statusTv.setBackgroundResource(R.drawable.shape_gray2);
        }
        // Status text is set once after the branches, so every status, including an unmatched one,
        // writes this view on each bind.
        helper.setText(R.id.sales_product_status_tv, sarpstatusText);

        RelativeLayout main = helper.getView(R.id.main);
        // The position is captured at bind time, so a tap reports the position the row had when it
        // was last bound.
        main.setTag(R.id.tag_position, helper.getLayoutPosition());
        main.setTag(R.id.tag_bean, item);
        main.setOnClickListener(mOnItemClickListener);
    }

    /**
     * Shared by every row. It depends on the tag_bean and tag_position tags set in convert; a view
     * without them would fail the cast or the unboxing.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SalesProductBean productBean = (SalesProductBean) view.getTag(R.id.tag_bean);
            int position = (int) view.getTag(R.id.tag_position);
            ProductInfoActivity.open(mContext, productBean, position,ProductInfoActivity.SalesProductAdapter);
        }
    };
}
