/*
 * Connects BusinessHourActivity to its layout. The constructor looks up each annotated view by id,
 * stores it in the matching field, and routes clicks on the open and close rows to onViewClicked;
 * unbind undoes all of this. findRequiredViewAsType and findRequiredView fail if a view is missing
 * or has another type, naming the field in the message.
 */
package com.nordenix.merchant.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.widgets.HeaderLayout;

public class BusinessHourActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private BusinessHourActivity target;

  /**
   * The open-hour row, kept so unbind can detach its click listener.
   */
  private View view2131755198;

  private View view2131755202;

  @UiThread
  public BusinessHourActivity_ViewBinding(BusinessHourActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessHourActivity_ViewBinding(final BusinessHourActivity target, View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", HeaderLayout.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    target.tvOpenShopHour = Utils.findRequiredViewAsType(source, R.id.tv_open_shop_hour, "field 'tvOpenShopHour'", TextView.class);
    target.ivOpenWrite = Utils.findRequiredViewAsType(source, R.id.iv_open_write, "field 'ivOpenWrite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_open_hour, "field 'rlOpenHour' and method 'onViewClicked'");
    target.rlOpenHour = Utils.castView(view, R.id.rl_open_hour, "field 'rlOpenHour'", RelativeLayout.class);
    view2131755198 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling onViewClicked with
    // the clicked view, whose id selects the branch there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCloseShopHour = Utils.findRequiredViewAsType(source, R.id.tv_close_shop_hour, "field 'tvCloseShopHour'", TextView.class);
    target.ivCloseWrite = Utils.findRequiredViewAsType(source, R.id.iv_close_write, "field 'ivCloseWrite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_close_hour, "field 'rlCloseHour' and method 'onViewClicked'");
    target.rlCloseHour = Utils.castView(view, R.id.rl_close_hour, "field 'rlCloseHour'", RelativeLayout.class);
    view2131755202 = view;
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
    BusinessHourActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.main = null;
    target.tvOpenShopHour = null;
    target.ivOpenWrite = null;
    target.rlOpenHour = null;
    target.tvCloseShopHour = null;
    target.ivCloseWrite = null;
    target.rlCloseHour = null;

    // Detaching the listeners stops the row views from holding a reference back to the activity
    // after unbind.
    view2131755198.setOnClickListener(null);
    view2131755198 = null;
    view2131755202.setOnClickListener(null);
    view2131755202 = null;
  }
}
