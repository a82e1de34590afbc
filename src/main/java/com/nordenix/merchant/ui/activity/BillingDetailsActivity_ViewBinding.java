/*
 * Connects BillingDetailsActivity's annotated fields and click methods to the views in its layout,
 * and undoes that on unbind. The constructor looks up each view by id and stores it in the
 * activity's field. For the three clickable views it sets listeners that call onFilterDateClick or
 * onSelectDateCancelClick. It keeps its own references to those three views so unbind can remove
 * the listeners later. unbind may run only once, and afterwards the activity's view fields are
 * null.
 */
package com.nordenix.merchant.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordenix.common.commonwidget.LoadingTip;
import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.widgets.HeaderLayout;

public class BillingDetailsActivity_ViewBinding implements Unbinder {
  private BillingDetailsActivity target;

  /**
   * Kept only so unbind can remove the filter-date click listener; the two fields after it do the
   * same for the two cancel views.
   */
  private View view2131755195;

  private View view2131755512;

  private View view2131755513;

  @UiThread
  public BillingDetailsActivity_ViewBinding(BillingDetailsActivity target) {
    // With no view given, lookups start from the window's decor view, which holds the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillingDetailsActivity_ViewBinding(final BillingDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: if the layout lacks the id, binding fails with a message naming the
    // field instead of leaving the field null.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", HeaderLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_filter_date, "field 'tvFilterDate' and method 'onFilterDateClick'");
    target.tvFilterDate = Utils.castView(view, R.id.tv_filter_date, "field 'tvFilterDate'", TextView.class);
    view2131755195 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // current one, so a fast double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFilterDateClick(clickedView);
      }
    });
    target.llSelectDate = Utils.findRequiredViewAsType(source, R.id.ll_select_date, "field 'llSelectDate'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.loadedTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'loadedTip'", LoadingTip.class);
    // tv_select_date_cancel has no field, only a method, so it is looked up untyped and never
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_select_date_cancel, "method 'onSelectDateCancelClick'");
    view2131755512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSelectDateCancelClick(clickedView);
      }
    });
    // Both cancel views share onSelectDateCancelClick, so either one hides the overlay.
    view = Utils.findRequiredView(source, R.id.view_select_date_cancel, "method 'onSelectDateCancelClick'");
    view2131755513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSelectDateCancelClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingDetailsActivity target = this.target;
    // A second call throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.tvFilterDate = null;
    target.llSelectDate = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.loadedTip = null;

    // Listeners are removed so the held views no longer reach the activity through them.
    view2131755195.setOnClickListener(null);
    view2131755195 = null;
    view2131755512.setOnClickListener(null);
    view2131755512 = null;
    view2131755513.setOnClickListener(null);
    view2131755513 = null;
  }
}
