/*
 * Binds StoreManageActivity's fields to views found by id under a root view and sends clicks on
 * the business-hour row to onViewClicked; unbind undoes all of it. Every lookup is required, so a
 * missing view or one of the wrong type stops binding with an error naming the field.
 */
package com.nordenix.merchant.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.ui.widgets.PreferenceItem;

public class StoreManageActivity_ViewBinding implements Unbinder {
  private StoreManageActivity target;

  /**
   * view2131755258 keeps the business-hour row so that unbind can remove its click listener.
   */
  private View view2131755258;

  @UiThread
  public StoreManageActivity_ViewBinding(StoreManageActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreManageActivity_ViewBinding(final StoreManageActivity target, View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", HeaderLayout.class);
    target.shopStateSwtich = Utils.findRequiredViewAsType(source, R.id.shop_state_swtich, "field 'shopStateSwtich'", SwitchButton.class);
    // The row is both a field and a click target, so it is found as a plain View first and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.pi_business_hour, "field 'piBusinessHour' and method 'onViewClicked'");
    target.piBusinessHour = Utils.castView(view, R.id.pi_business_hour, "field 'piBusinessHour'", PreferenceItem.class);
    view2131755258 = view;
    // DebouncingOnClickListener suppresses clicks that arrive together, so a quick double tap is
    // less likely to open the business-hour screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shopMatchSwtich = Utils.findRequiredViewAsType(source, R.id.shop_match_swtich, "field 'shopMatchSwtich'", SwitchButton.class);
    target.storeMatchLl = Utils.findRequiredViewAsType(source, R.id.store_match_ll, "field 'storeMatchLl'", LinearLayout.class);
    target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvStoreAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreManageActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.shopStateSwtich = null;
    target.piBusinessHour = null;
    target.shopMatchSwtich = null;
    target.storeMatchLl = null;
    target.tvStoreAddress = null;

    // Removing the listener drops its hold on the activity, which it reaches through target.
    view2131755258.setOnClickListener(null);
    view2131755258 = null;
  }
}
