/*
 * Butter Knife binding for OrderDetailActivity, created when ButterKnife.bind(this) runs in its
 * onCreate. The constructor finds each bound id under the source view, stores it in the matching
 * activity field, and wires the phone row's click to onViewClicked through a debouncing listener.
 * unbind undoes this: it nulls the same fields and detaches the listener. The fields assigned and
 * cleared here must match the activity's @BindView and @OnClick annotations, so adding a bound
 * view needs both an assignment and a null-out.
 */
package com.nordenix.merchant.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.widgets.HeaderLayout;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private OrderDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View orderReceiverTelephoneLlView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // For an activity, the window's decor view is the search root, so every view in the content
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", HeaderLayout.class);
    target.orderNumberTv = Utils.findRequiredViewAsType(source, R.id.order_number_tv, "field 'orderNumberTv'", TextView.class);
    target.orderStatusTv = Utils.findRequiredViewAsType(source, R.id.order_status_tv, "field 'orderStatusTv'", TextView.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", TextView.class);
    target.orderReceiverTv = Utils.findRequiredViewAsType(source, R.id.order_receiver_tv, "field 'orderReceiverTv'", TextView.class);
    target.pickupTimeTv = Utils.findRequiredViewAsType(source, R.id.pickup_time_tv, "field 'pickupTimeTv'", TextView.class);
    target.orderReceiverTelephoneTv = Utils.findRequiredViewAsType(source, R.id.order_receiver_telephone_tv, "field 'orderReceiverTelephoneTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.orderItemFreightType = Utils.findRequiredViewAsType(source, R.id.order_item_freight_type, "field 'orderItemFreightType'", TextView.class);
    target.orderItemFreightCost = Utils.findRequiredViewAsType(source, R.id.order_item_freight_cost, "field 'orderItemFreightCost'", TextView.class);
    target.orderItemFreightView = Utils.findRequiredViewAsType(source, R.id.order_item_freight_view, "field 'orderItemFreightView'", LinearLayout.class);
    target.orderItemGoodsAllCost = Utils.findRequiredViewAsType(source, R.id.order_item_goods_all_cost, "field 'orderItemGoodsAllCost'", TextView.class);
    target.peisongType = Utils.findRequiredViewAsType(source, R.id.peisong_type, "field 'peisongType'", TextView.class);
    target.pickupTimeLl = Utils.findRequiredViewAsType(source, R.id.pickup_time_ll, "field 'pickupTimeLl'", LinearLayout.class);
    target.shippingAddressLl = Utils.findRequiredViewAsType(source, R.id.shipping_address_ll, "field 'shippingAddressLl'", LinearLayout.class);
    target.orderDetailItemAddress = Utils.findRequiredViewAsType(source, R.id.order_detail_item_address, "field 'orderDetailItemAddress'", TextView.class);
    target.paymentTypeTv = Utils.findRequiredViewAsType(source, R.id.payment_type_tv, "field 'paymentTypeTv'", TextView.class);
    target.paymentMoneyTv = Utils.findRequiredViewAsType(source, R.id.payment_money_tv, "field 'paymentMoneyTv'", TextView.class);
    target.paymentTypeLl = Utils.findRequiredViewAsType(source, R.id.payment_type_ll, "field 'paymentTypeLl'", LinearLayout.class);
    // The descriptor names the target method in the error raised if the row is missing.
    view = Utils.findRequiredView(source, R.id.order_receiver_telephone_ll, "method 'onViewClicked'");
    orderReceiverTelephoneLlView = view;
    // Butter Knife's DebouncingOnClickListener drops repeat clicks that come in quick succession,
    // so a double tap opens the dialer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind fails fast instead of nulling fields on an activity that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity.
    this.target = null;

    target.header = null;
    target.orderNumberTv = null;
    target.orderStatusTv = null;
    target.orderTimeTv = null;
    target.orderReceiverTv = null;
    target.pickupTimeTv = null;
    target.orderReceiverTelephoneTv = null;
    target.recyclerView = null;
    target.orderItemFreightType = null;
    target.orderItemFreightCost = null;
    target.orderItemFreightView = null;
    target.orderItemGoodsAllCost = null;
    target.peisongType = null;
    target.pickupTimeLl = null;
    target.shippingAddressLl = null;
    target.orderDetailItemAddress = null;
    target.paymentTypeTv = null;
    target.paymentMoneyTv = null;
    target.paymentTypeLl = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    orderReceiverTelephoneLlView.setOnClickListener(null);
    orderReceiverTelephoneLlView = null;
  }
}
