/*
 * Shows the action buttons for one order row and reacts to their clicks. setOrderState stores the
 * order, its list position and a context, then makes each button visible and clickable only when
 * the order state matches the state that button belongs to. Reject opens a separate screen, sign
 * posts an event on the RxBus, and grab sends a request whose result code decides the toast and
 * whether the menu is enabled again. Click handlers exist only after setOrderState, so the stored
 * order is set before any click reaches onClick.
 */
package com.nordenix.merchant.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordenix.common.baserx.RxBus;
import com.nordenix.common.commonutils.ToastUitl;
import com.nordenix.merchant.R;
import com.nordenix.merchant.data.SignOrderEvent;
import com.nordenix.merchant.ui.activity.RejectOrderActivity;
import com.nordenix.merchant.util.net.OrderUtil;
import com.nordenix.merchant.util.ui.FieldConstants;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.SinceMatchOrderBean;

public class SinceMatchOrderMenu extends LinearLayout implements View.OnClickListener {
    private Dialog promptDialog;
    private Context mContext;
    private int position;
    private double targetLatitude;
    private double targetLongitude;
    private SinceMatchOrderBean sinceMatchOrderBean;

    public SinceMatchOrderMenu(Context context) {
        super(context);
        init(context);
    }

    public SinceMatchOrderMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SinceMatchOrderMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.order_operate_menu, null);
        inflate.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(inflate);
    }

    /**
     * Stores the order before the buttons are wired. Reject and sign appear for the distribution
     * state, and grab appears for the waiting-list state.
     */
    public void setOrderState(Context context, SinceMatchOrderBean bean, int position, String orderState) {
        mContext = context;
        this.position = position;
        this.sinceMatchOrderBean = bean;
        autoSetMenu(R.id.tv_menu_order_reject, orderState, FieldConstants.DISTRIBUTION);   //拒绝
        autoSetMenu(R.id.tv_menu_order_sign, orderState, FieldConstants.DISTRIBUTION);   //签收
        autoSetMenu(R.id.tv_menu_order_grab, orderState, FieldConstants.WAITING_LIST);  //抢单
    }

    private void autoSetMenu(int id, String orderState, String... params) {
        // With no state nothing changes. A button whose state does not match keeps whatever
        // visibility and listener it already had.
        if (params == null || TextUtils.isEmpty(orderState)) {
            return;
        }

        TextView textView = ButterKnife.findById(this, id);
        for (String state : params) {
            if (TextUtils.equals(orderState, state)) {
                textView.setOnClickListener(this);
                textView.setVisibility(VISIBLE);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu_order_reject:
                rejectOrder();
                break;
            case R.id.tv_menu_order_grab:
                // Disabled before the request. Result codes -2 and 0 enable it again, 1 and -1
                // leave it disabled, and any other code shows nothing.
                setEnabled(false);
                OrderUtil.robOrder(sinceMatchOrderBean.getOrderid(),
                        new SimpleSubscriber<Integer>(mContext, true) {
                            @Override
                            protected void _onNext(Integer resultCode) {
                                if (resultCode == 1) {
                                    ToastUitl.showToastWithImg("抢单成功", R.drawable.ic_success);
                                    // Success is broadcast on the order-status channel rather than
                                    // handled here.
                                    RxBus.getInstance().post("event_order_status", 8);
                                } else if (resultCode == -1) {
                                    ToastUtil.show("订单已被接");
                                } else if (resultCode == -2) {
                                    SinceMatchOrderMenu.this.setEnabled(true);
                                    ToastUtil.show("有未完成的闪电送订单");
                                } else if (resultCode == 0) {
                                    SinceMatchOrderMenu.this.setEnabled(true);
                                    ToastUtil.show("抢单失败");
                                }
                            }
                        });
                break;
            case R.id.tv_menu_order_sign:
                // The sign action is only announced, with the list position and the order; this
                // view does not change its own state for it.
                RxBus.getInstance().post("event_sign", new SignOrderEvent(position, sinceMatchOrderBean, 8));
                break;

        }
    }

    private void rejectOrder() {
        // Passes the order id and list position to the reject screen.
        RejectOrderActivity.open(getContext(), sinceMatchOrderBean.getOrderid(), position);
    }


}
