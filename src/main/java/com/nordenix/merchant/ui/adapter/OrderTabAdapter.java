/*
 * Binds order cards for the order tabs: a header with id, date, addressee, send type and phone, a
 * nested list of the order's goods, and a footer with freight, item total and amount paid. convert
 * fills header, then footer, then the nested list for each order. Tapping the phone number opens
 * the dialer with it, and tapping the order id row opens the order detail screen.
 */
package com.nordenix.merchant.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.activity.OrderDetailActivity;
import com.nordenix.merchant.util.ui.DateFormatUtil;
import com.nordenix.ntk_c.bean.OrderBean;

import java.util.List;

public class OrderTabAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> implements View.OnClickListener {

    /**
     * Holds only the nested adapter of the most recently bound card; each card's RecyclerView
     * keeps its own.
     */
    private BaseQuickAdapter<OrderBean.DetailBean, BaseViewHolder> orderTabMiddleAdapter;

    /**
     * Overwritten on each bind, so it names the last bound row's phone view; onClick reads the
     * tapped view instead.
     */
    private TextView phoneTv;

    public OrderTabAdapter(@Nullable List<OrderBean> data) {
        super(R.layout.item_order_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        setTabTopData(helper, item);
        //配送类型不同 xml不同 根据需要展示
        setTabBottom(helper, item);

        setTabMiddle(helper, item);
    }

    /**
     * 订单中间部分 随多个商品的显示动态的
     *
     * @param helper
     * @param item
     */
    private void setTabMiddle(BaseViewHolder helper, final OrderBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // A new nested adapter and layout manager are made on every bind, so a recycled card shows
        // only the goods of the order now bound to it.
        orderTabMiddleAdapter = new OrderTabMiddleAdapter(item.getDetail());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(orderTabMiddleAdapter);
    }

    //底部布局
    private void setTabBottom(BaseViewHolder helper, OrderBean item) {
        LinearLayout peisongLL = helper.getView(R.id.order_item_freight_view);
        TextView freightType = helper.getView(R.id.order_item_freight_type);

        // sendType must parse as an int; self-pickup (3) hides the freight block, and values
        // outside 1 to 3 change neither its visibility nor its text.
        switch (Integer.parseInt(item.getSendType())) {
            case 1:
                //地址送
                peisongLL.setVisibility(View.VISIBLE);
                freightType.setText(R.string.freight_gerida);
                break;
            case 2:
                //闪电送
                peisongLL.setVisibility(View.VISIBLE);
                freightType.setText(R.string.freight_shandiansong);

                break;
            case 3:
                //自提
                peisongLL.setVisibility(View.GONE);
                freightType.setText(R.string.freight_ziti);
                break;
        }
        // Sums productnum over the goods for the footer, e.g. goods with 2 and 3 give "共5件商品";
        // each productnum must parse as an int.
        int totalNumber = 0;
        if (item.getDetail().size() > 0) {
            for (int i = 0; i < item.getDetail().size(); i++) {
                totalNumber += Integer.valueOf(item.getDetail().get(i).getProductnum());
            }
        }

        //物流费用
        helper.setText(R.id.order_item_freight_cost, "￥" + item.getExpressmoney());
        //共件商品 实付
        helper.setText(R.id.order_item_goods_all_cost, "共" + totalNumber + "件商品，实付 ￥" + item.getPaymoney());

        /**
         * 订单ID条目 点击跳转
         */
        RelativeLayout orderItemIdView = helper.getView(R.id.order_item_id_view);
        // A new listener per bind captures this row's order, so no tag is needed to find it.
        orderItemIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OrderDetailActivity.open(mContext, item.getOrderid());
            }
        });

    }

    //订单头部布局
    private void setTabTopData(BaseViewHolder helper, OrderBean item) {
        //订单id
        helper.setText(R.id.order_item_id, item.getOrderid());
        //下单时间
        helper.setText(R.id.order_item_date, DateFormatUtil.formatOrderTime(DateFormatUtil.StringToTimestamp(item.getOrderdate())));
        //收货人
        helper.setText(R.id.order_item_addressee, item.getAddressee());


        //配送类型
        TextView distribution = helper.getView(R.id.peisong_type);
        switch (Integer.parseInt(item.getSendType())) {
            case 1:
                //地址送
                distribution.setText(R.string.gerida);
                break;
            case 2:
                //闪电送
                distribution.setText(R.string.shandiansong);
                break;
            case 3:
                //自提
                distribution.setText(R.string.ziti);
                break;

        }
        this.phoneTv = helper.getView(R.id.order_item_telephonenumber);
        //电话号码
        phoneTv.setText(item.getPhone());
        phoneTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Reads the number from the tapped view's own text, so each row dials its own phone;
        // ACTION_DIAL only fills in the dialer, and FLAG_ACTIVITY_NEW_TASK lets it start when
        // mContext is not an Activity.
        String number = ((TextView) v).getText().toString();
        Intent callIntent = new Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:" + number));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(callIntent);
    }
}
