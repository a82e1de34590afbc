/*
 * Shows one order's details, looked up by the id passed in the "order_id" extra. onCreate reads
 * the id, sets the header and requests the order through OrderUtil. When the order arrives,
 * setData fills the top section (number, status, receiver, pickup time, address), the bottom
 * section (freight, payment, totals) and the middle list of items. The numeric sendType string
 * decides which rows show, in both setTop and setBottom. Tapping the receiver's phone row opens
 * the dialer with that number filled in.
 */
package com.nordenix.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.adapter.OrderDetailMiddleAdapter;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.util.net.OrderUtil;
import com.nordenix.merchant.util.ui.DateFormatUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.OrderDetailBean;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.header)
    HeaderLayout header;
    @BindView(R.id.order_number_tv)
    TextView orderNumberTv;
    @BindView(R.id.order_status_tv)
    TextView orderStatusTv;
    @BindView(R.id.order_time_tv)
    TextView orderTimeTv;
    @BindView(R.id.order_receiver_tv)
    TextView orderReceiverTv;
    @BindView(R.id.pickup_time_tv)
    TextView pickupTimeTv;
    @BindView(R.id.order_receiver_telephone_tv)
    TextView orderReceiverTelephoneTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.order_item_freight_type)
    TextView orderItemFreightType;
    @BindView(R.id.order_item_freight_cost)
    TextView orderItemFreightCost;
    @BindView(R.id.order_item_freight_view)
    LinearLayout orderItemFreightView;
    @BindView(R.id.order_item_goods_all_cost)
    TextView orderItemGoodsAllCost;
    @BindView(R.id.peisong_type)
    TextView peisongType;
    @BindView(R.id.pickup_time_ll)
    LinearLayout pickupTimeLl;
    @BindView(R.id.shipping_address_ll)
    LinearLayout shippingAddressLl;
    @BindView(R.id.order_detail_item_address)
    TextView orderDetailItemAddress;
    @BindView(R.id.payment_type_tv)
    TextView paymentTypeTv;
    @BindView(R.id.payment_money_tv)
    TextView paymentMoneyTv;
    @BindView(R.id.payment_type_ll)
    LinearLayout paymentTypeLl;

    /**
     * Replaced with a new adapter every time setMiddle runs.
     */
    private BaseQuickAdapter<OrderDetailBean.DetailsBean, BaseViewHolder> orderDetailMiddleAdapter;

    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        // Must run before initData, because the request uses orderId.
        loadExtras();
        initView();
        initData();
    }

    private void initView() {
        header.title(getString(R.string.order_detail)).autoCancel(this);
    }

    private void initData() {
        requestData();
    }

    private void loadExtras() {
        // Null when the activity was started without the extra; open always supplies it.
        orderId = getIntent().getStringExtra("order_id");
    }

    @OnClick(R.id.order_receiver_telephone_ll)
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.order_receiver_telephone_ll:
                // Read from the view that setTop fills. Before data arrives the field keeps its
                // layout text, which then goes into the dialer.
                String number = orderReceiverTelephoneTv.getText().toString().trim();
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+number));
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * Starting the screen here keeps the extra key the same as the one loadExtras reads.
     */
    public static void open(Context mContext, String orderId) {
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        mContext.startActivity(intent);
    }

    private void requestData() {
        // Only the success path is handled here; the views are filled only once a bean arrives.
        OrderUtil.getOrderDetail(orderId, new SimpleSubscriber<OrderDetailBean>(mContext, true) {
            @Override
            protected void _onNext(OrderDetailBean orderDetailBean) {
                setData(orderDetailBean);
            }
        });
    }

    /**
     * All three sections read the same bean, and each section is filled independently of the
     * others.
     */
    private void setData(OrderDetailBean orderDetailBean) {
        setTop(orderDetailBean);
        setBottom(orderDetailBean);
        setMiddle(orderDetailBean);

    }

    private void setMiddle(OrderDetailBean orderDetailBean) {
        // A new adapter and a new LinearLayoutManager are attached on each call.
        orderDetailMiddleAdapter = new OrderDetailMiddleAdapter(orderDetailBean.getDetails());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(orderDetailMiddleAdapter);
    }

    private void setBottom(OrderDetailBean orderDetailBean) {
        // parseInt throws NumberFormatException on a non-numeric sendType. A value outside 1–3
        // leaves the freight row as the layout set it. Types 1 and 2 show the freight cost row,
        // and type 3 (pickup in setTop) hides it.
        switch (Integer.parseInt(orderDetailBean.getSendType())) {
            case 1:
                orderItemFreightView.setVisibility(View.VISIBLE);
                orderItemFreightType.setText(R.string.freight_gerida);
                break;
            case 2:
                orderItemFreightView.setVisibility(View.VISIBLE);
                orderItemFreightType.setText(R.string.freight_shandiansong);
                break;
            case 3:
                orderItemFreightView.setVisibility(View.GONE);
                orderItemFreightType.setText(R.string.freight_ziti);
                break;
        }

        paymentTypeLl.setVisibility(View.VISIBLE);
        // When pay_online is true the server's pay type is shown; otherwise a fixed in-store
        // payment label is shown.
        paymentTypeTv.setText(orderDetailBean.getPay_online() ? orderDetailBean.getPaytype() : "门店支付");
        paymentMoneyTv.setText(getString(R.string.amount, orderDetailBean.getPaymoney()));

        // Sums each detail line's productnum parsed as an int. Example: lines of 2 and 3 give 5,
        // shown as "共5件商品，合计 ￥" followed by paymoney. A non-numeric productnum throws.
        int goodsTotal = 0;
        if (orderDetailBean.getDetails().size() > 0) {
            for (int i = 0; i < orderDetailBean.getDetails().size(); i++) {//商品总数
                goodsTotal += Integer.valueOf(orderDetailBean.getDetails().get(i).getProductnum());
            }
        }
        // Set even when the freight row is hidden for sendType 3.
        orderItemFreightCost.setText("￥" + orderDetailBean.getExpressmoney());
        orderItemGoodsAllCost.setText("共" + goodsTotal + "件商品，合计" + " ￥" + orderDetailBean.getPaymoney());
    }

    private void setTop(OrderDetailBean orderDetailBean) {
        orderNumberTv.setText(orderDetailBean.getOrderid());
        orderStatusTv.setText(orderDetailBean.getOrderstate());
        orderTimeTv.setText(orderDetailBean.getOrderdate());

        orderReceiverTv.setText(orderDetailBean.getAddressee());
        // takedate is converted to a timestamp and then formatted. This is also filled for
        // delivery orders, whose pickup row is hidden.
        pickupTimeTv.setText(DateFormatUtil.formatFilterDate(DateFormatUtil.StringToTimestamp(orderDetailBean.getTakedate())));
        orderReceiverTelephoneTv.setText(orderDetailBean.getPhone());
        orderDetailItemAddress.setText(orderDetailBean.getAddress());

        // Types 1 and 2 show the shipping address and hide the pickup time; type 3 does the
        // reverse. Other values leave both rows as the layout set them.
        switch (Integer.parseInt(orderDetailBean.getSendType())) {
            case 1:
                peisongType.setText(R.string.gerida);
                pickupTimeLl.setVisibility(View.GONE);
                shippingAddressLl.setVisibility(View.VISIBLE);
                break;
            case 2:
                peisongType.setText(R.string.shandiansong);
                pickupTimeLl.setVisibility(View.GONE);
                shippingAddressLl.setVisibility(View.VISIBLE);
                break;
            case 3:
                peisongType.setText(R.string.ziti);
                pickupTimeLl.setVisibility(View.VISIBLE);
                shippingAddressLl.setVisibility(View.GONE);
                break;
        }
    }

}
