/*
 * Renders each promotion activity row with its image, name, a state label and an optional time
 * line, and routes a tap according to the activity's status. Status "1" opens ApplyForActivity and
 * status "2" opens ProductsActivity with the tapped bean; every other status does nothing on tap.
 * As in the product list, the bean and position are stored as tags on the row root and read back
 * by one shared listener.
 */
package com.nordenix.merchant.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.activity.ApplyForActivity;
import com.nordenix.merchant.ui.activity.ProductsActivity;
import com.nordenix.ntk_c.bean.SalesPromotionBean;

import java.util.List;

/**
 * 拼团
 */

public class SalesPromotionAdapter extends BaseQuickAdapter<SalesPromotionBean, BaseViewHolder> {

    public SalesPromotionAdapter(@Nullable List<SalesPromotionBean> data) {
        super(R.layout.item_sales_promotion_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SalesPromotionBean item) {
        ImageView img = helper.getView(R.id.iv_icon);
        Glide.with(mContext).load(item.getActivity_img()).into(img);
        helper.setText(R.id.tv_name, item.getActivity_name());
        TextView status = helper.getView(R.id.tv_state);
        // A recycled row may still show another activity's time; only the cases below set one.
        helper.setText(R.id.tv_time, "");
        // The status is parsed from a string, so a non-numeric value throws. A value outside 0 to
        // 3 sets neither the state text nor the enabled flag.
        switch (Integer.parseInt(item.getStatus())) {
            case 0:
                helper.setText(R.id.tv_state, R.string.not_join_in);
                status.setEnabled(false);
                break;
            case 1:
                helper.setText(R.id.tv_state, R.string.to_apply_for);
                status.setEnabled(false);
                // Only range 0 and 1 set a label; any other value leaves tv_time empty.
                switch (item.getActivity_expire_range()) {
                    case 0:
                        helper.setText(R.id.tv_time, R.string.long_time_activity);
                        break;
                    case 1:
                        helper.setText(R.id.tv_time, R.string.short_time_activity);
                        break;
                }
                break;
            case 2:
                helper.setText(R.id.tv_state, R.string.ongoing);
                // tv_state is enabled only for the ongoing status, which is also the one case that
                // shows the trade period.
                status.setEnabled(true);
                // The trade begin and end strings are passed, in that order, as the two arguments
                // of the activity_time format.
                helper.setText(R.id.tv_time, mContext.getString(R.string.activity_time, item.getTrade_begin(), item.getTrade_end()));
                break;
            case 3:
                helper.setText(R.id.tv_state, R.string.expir);
                status.setEnabled(false);
                break;
        }
        LinearLayout main = helper.getView(R.id.main);
        main.setTag(R.id.tag_position, helper.getLayoutPosition());
        main.setTag(R.id.tag_bean, item);
        main.setOnClickListener(mOnItemClickListener);
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SalesPromotionBean promotionBean = (SalesPromotionBean)view.getTag(R.id.tag_bean);
            // This compares the raw status string rather than the parsed number. "1" matches, but
            // "01" would not, even though convert parses both to 1. TextUtils.isEmpty guards
            // against a null or empty status before equals is called.
            if (!TextUtils.isEmpty(promotionBean.getStatus()) && promotionBean.getStatus().equals("1")) {
                ApplyForActivity.open(mContext, promotionBean);
            } else if (!TextUtils.isEmpty(promotionBean.getStatus()) && promotionBean.getStatus().equals("2")) {
                ProductsActivity.open(mContext, promotionBean);
            }
        }
    };
}
