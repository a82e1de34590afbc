/*
 * Renders order cards for one tab of the order list, each with a header, a nested list of line
 * items and a footer holding totals and an action menu. It also reacts to bus events that grab or
 * sign an order. Each instance subscribes in its constructor, and the grab and sign handlers act
 * only when the event's type equals this adapter's type. Signing measures the distance to the
 * order's coordinates and shows a dialog whose confirm button either completes the order or
 * re-posts the sign event. A successful grab posts event_order_status 8, and a successful sign
 * posts 13.
 */
package com.nordenix.merchant.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.common.baserx.RxBus;
import com.nordenix.common.baserx.RxManager;
import com.nordenix.common.commonutils.ToastUitl;
import com.nordenix.merchant.R;
import com.nordenix.merchant.data.RobOrderEvent;
import com.nordenix.merchant.data.SignOrderEvent;
import com.nordenix.merchant.manager.MyLocationManager;
import com.nordenix.merchant.ui.widgets.SinceMatchOrderMenu;
import com.nordenix.merchant.util.net.OrderUtil;
import com.nordenix.merchant.util.ui.DateFormatUtil;
import com.nordenix.merchant.util.ui.FieldConstants;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.merchant.util.ui.UIutil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.SinceMatchOrderBean;
import com.nordenix.ntk_c.utils.DistanceUtil;

import java.util.List;

import rx.functions.Action1;

public class SinceMatchOrderTabAdapter extends BaseQuickAdapter<SinceMatchOrderBean, BaseViewHolder>
        implements View.OnClickListener {


    /**
     * The order status code of the tab this adapter serves, compared against each bus event's
     * type.
     */
    private int type;
    /**
     * Refers only to the phone view of the most recently bound row. Clicks read the number from
     * the tapped view instead.
     */
    private TextView phoneTv;
    /**
     * Public. It is created in receivePush and holds this adapter's bus subscriptions.
     */
    public RxManager mRxManager;
    /**
     * Set by the event_sign handler and read by the dialog's retry path, so a retry re-posts the
     * bean from the most recent sign event.
     */
    private SinceMatchOrderBean sinceMatchOrderBean;
    private Dialog promptDialog;
    private double targetLongitude;
    private double targetLatitude;
    private BaseQuickAdapter<SinceMatchOrderBean.DetailBean, BaseViewHolder> sinceMatchOrderTabMiddleAdapter;

    public SinceMatchOrderTabAdapter(@Nullable List<SinceMatchOrderBean> data, int type) {
        super(R.layout.item_since_match_order_tab, data);
        this.type = type;
        // Subscriptions start as soon as the adapter is constructed, before any row is bound.
        receivePush();
    }

    @Override
    protected void convert(BaseViewHolder helper, SinceMatchOrderBean item) {
        int position = helper.getLayoutPosition();

        setTabTopData(helper, item);

        setTabBottom(helper, item, position);

        setTabMiddle(helper, item);
    }

    private void setTabMiddle(BaseViewHolder helper, SinceMatchOrderBean item) {
        // 中部RV部分
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // A new inner adapter and layout manager are created on every bind, so a recycled card
        // shows only this order's line items.
        sinceMatchOrderTabMiddleAdapter = new SinceMatchOrderTabMiddleAdapter(item.getDetail());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(sinceMatchOrderTabMiddleAdapter);
    }

    private void setTabBottom(BaseViewHolder helper, SinceMatchOrderBean item, int position) {
        // bottom部分
        int totalNumber = 0;
        // Sums productnum over all line items; for example, quantities "2" and "3" give 5 for
        // product_counts. An empty list leaves the total at 0, and a non-numeric quantity throws.
        if (item.getDetail().size() > 0) {
            for (int i = 0; i < item.getDetail().size(); i++) {
                totalNumber += Integer.valueOf(item.getDetail().get(i).getProductnum()).intValue();
            }
        }
        helper.setText(R.id.order_item_freight_cost, mContext.getString(R.string.amount, item.getExpressmoney()));
        helper.setText(R.id.order_item_goods_number, mContext.getString(R.string.product_counts, totalNumber));
        helper.setText(R.id.order_item_goods_cost, mContext.getString(R.string.amount, item.getPaymoney()));

        SinceMatchOrderMenu mOrderMenu = helper.getView(R.id.ll_product_operate);
        // The action buttons are delegated to SinceMatchOrderMenu, which receives the order state
        // and the row position taken at bind time.
        mOrderMenu.setOrderState(mContext, item, position, item.getOrderstate());

        TextView deliveryTime = helper.getView(R.id.deliveryTime);
        // The time line is hidden for DISTRIBUTION and WAITING_LIST orders. Every other state
        // shows it, but its text is written only for REFUSE_ORDER and COMPLETE_ORDER, both of
        // which use complete_date.
        if (item.getOrderstate().equals(FieldConstants.DISTRIBUTION) || item.getOrderstate().equals(FieldConstants.WAITING_LIST)) {
            deliveryTime.setVisibility(View.GONE);
        } else {
            deliveryTime.setVisibility(View.VISIBLE);
            if (item.getOrderstate().equals(FieldConstants.REFUSE_ORDER)) {
                deliveryTime.setText(mContext.getString(R.string.refuse_time, item.getComplete_date()));
            } else if (item.getOrderstate().equals(FieldConstants.COMPLETE_ORDER)) {
                deliveryTime.setText(mContext.getString(R.string.delivery_time, item.getComplete_date()));
            }
        }
    }

    private void setTabTopData(BaseViewHolder helper, SinceMatchOrderBean item) {
        helper.setText(R.id.order_item_id, mContext.getString(R.string.order_number, item.getOrderid()));
        // The order date string is parsed to a timestamp and then reformatted for display.
        helper.setText(R.id.order_item_date, mContext.getString(R.string.place_order_time, DateFormatUtil.formatOrderTime(DateFormatUtil.StringToTimestamp(item.getOrderdate()))));
        helper.setText(R.id.order_item_addressee, item.getAddressee());
        helper.setText(R.id.order_item_address, item.getAddress());

        TextView distribution = helper.getView(R.id.peisong_type);
        // Send types 1, 2 and 3 each select a delivery label. Any other number leaves the view's
        // text untouched, and a non-numeric value throws.
        switch (Integer.parseInt(item.getSendType())) {
            case 1:
                distribution.setText(R.string.gerida);
                break;
            case 2:
                distribution.setText(R.string.shandiansong);
                break;
            case 3:
                distribution.setText(R.string.ziti);
                break;
        }

        phoneTv = helper.getView(R.id.order_item_telephonenumber);
        phoneTv.setText(item.getPhone());

        // The adapter itself is the click listener for every row's phone view.
        phoneTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // dial the number of the row that was tapped
        String number = ((TextView) v).getText().toString();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // FLAG_ACTIVITY_NEW_TASK lets the dialer start even when mContext is not an activity.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(callIntent);
    }

    private void receivePush() {
        mRxManager = new RxManager();
        mRxManager.on("event_grab", new Action1<RobOrderEvent>() {
            @Override
            public void call(final RobOrderEvent event) {
                // Only the adapter whose type equals the event's type handles the event; adapters
                // built for other tabs ignore it.
                if (SinceMatchOrderTabAdapter.this.type == event.getType()) {
                    OrderUtil.robOrder(event.getSinceMatchOrderBean().getOrderid(), new SimpleSubscriber<Integer>(null, true) {
                        @Override
                        protected void _onNext(Integer resultCode) {
                            // A result of 1 posts event_order_status with 8. Results -2 and 0
                            // re-enable the event's grab button and show a message. Any other code
                            // leaves the button as it is.
                            if (resultCode == 1) {
                                ToastUitl.showToastWithImg("抢单成功", R.drawable.ic_success);
                                RxBus.getInstance().post("event_order_status", 8);
                            } else if (resultCode == -2) {
                                event.getTvRobOrder().setEnabled(true);
                                ToastUtil.show("有未完成的闪电送订单");
                            } else if (resultCode == 0) {
                                event.getTvRobOrder().setEnabled(true);
                                ToastUtil.show("抢单失败");

                            }

                        }
                    });
                }
            }
        });
        mRxManager.on("event_sign", new Action1<SignOrderEvent>() {
            @Override
            public void call(final SignOrderEvent event) {

                if (SinceMatchOrderTabAdapter.this.type == event.getType()) {
                    // The device coordinates are read from MyLocationManager immediately after the
                    // permission check.
                    UIutil.checkLocationPermissions((Activity) mContext);
                    double myLatitude = MyLocationManager.getInst().getLatitude();
                    double myLongitude = MyLocationManager.getInst().getLongitude();
                    SinceMatchOrderTabAdapter.this.sinceMatchOrderBean = event.getSinceMatchOrderBean();
                    // The order's coordinates arrive as strings and are parsed with
                    // Double.valueOf, which throws on non-numeric text. They are stored in fields
                    // along with the bean.
                    SinceMatchOrderTabAdapter.this.targetLongitude = Double.valueOf(sinceMatchOrderBean.getLongItude());
                    SinceMatchOrderTabAdapter.this.targetLatitude = Double.valueOf(sinceMatchOrderBean.getLatItude());
                    // The initPromptDialog compares this distance with 200 to choose between
                    // signing and retrying.
                    double distance = DistanceUtil.getDistance(targetLongitude, targetLatitude, myLongitude, myLatitude);
                    // Each sign event builds a new dialog, which replaces promptDialog before it
                    // is shown.
                    initPromptDialog(distance, event.getPosition(), event.getSinceMatchOrderBean().getOrderid());
                    promptDialog.show();
                }
            }
        });
        mRxManager.on("event_refuse", new Action1<Integer>() {
            @Override
            public void call(Integer position) {
                if (type == 8) {
                }
            }
        });

    }

    /**
     * Builds the sign prompt. Below 200 it offers to confirm, and confirming calls
     * updateOrderStatus. At 200 or more, for example 350, it shows the retry text instead.
     * Confirming then re-posts event_sign for the stored bean, so the distance is measured again
     * and a fresh dialog appears. Both buttons dismiss the dialog before acting.
     */
    private void initPromptDialog(final double distance, final int position, final String orderId) {
        promptDialog = new Dialog(mContext, R.style.mydialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_prompt, null);
        promptDialog.setCanceledOnTouchOutside(true);
        promptDialog.setCancelable(true);
        promptDialog.setContentView(view);
        TextView content = view.findViewById(R.id.content);
        TextView cancel = view.findViewById(R.id.cancel);
        final TextView confirm = view.findViewById(R.id.determine);

        if (distance < 200) {
            content.setText(mContext.getString(R.string.prompt_message2));
            confirm.setText(mContext.getString(R.string.determine));
        } else {
            content.setText(mContext.getString(R.string.prompt_message1));
            confirm.setText(mContext.getString(R.string.retry));
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                if (distance < 200) {
                    updateOrderStatus(position, orderId);
                } else {
                    // Type 8 is fixed here, so only an adapter built with type 8 handles the
                    // re-posted event.
                    RxBus.getInstance().post("event_sign", new SignOrderEvent(position, sinceMatchOrderBean, 8));
                }
            }
        });
    }

    private void updateOrderStatus(int position, String orderId) {
        // Marks the order COMPLETE_ORDER. On success it posts event_order_status with 13. On
        // error, SimpleSubscriber's own handling runs first, followed by a failure toast.
        OrderUtil.updateOrderStatus(orderId, FieldConstants.COMPLETE_ORDER, new SimpleSubscriber(mContext, true) {
            @Override
            protected void _onNext(Object o) {
                ToastUtil.show("签收成功");
                RxBus.getInstance().post("event_order_status", 13);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.show("签收失败");
            }
        });
    }
}
