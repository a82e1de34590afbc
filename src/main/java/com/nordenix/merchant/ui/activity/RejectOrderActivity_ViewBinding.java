/*
 * Binds RejectOrderActivity's view fields to views found by id under a source view. It also wires
 * the commit button's click to onCommitClick through a debouncing listener. The one-argument
 * constructor uses the window's decor view as the source. unbind clears every field and the click
 * listener and may run only once; a second call throws IllegalStateException.
 */
package com.nordenix.merchant.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.widgets.HeaderLayout;

public class RejectOrderActivity_ViewBinding implements Unbinder {
  private RejectOrderActivity target;

  /**
   * Holds the commit view so unbind can remove its click listener later.
   */
  private View view2131755245;

  @UiThread
  public RejectOrderActivity_ViewBinding(RejectOrderActivity target) {
    // The decor view is the activity's whole window, so every id in the layout can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RejectOrderActivity_ViewBinding(final RejectOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is missing or the view has another type, and the
    // quoted text names the field in the error.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", HeaderLayout.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    // One view serves both the field and the click method, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onCommitClick'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    view2131755245 = view;
    // The debouncing listener filters rapid repeat clicks before calling onCommitClick, so a
    // double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.radioBroken = Utils.findRequiredViewAsType(source, R.id.radio_broken, "field 'radioBroken'", RadioButton.class);
    target.radioNoReason = Utils.findRequiredViewAsType(source, R.id.radio_no_reason, "field 'radioNoReason'", RadioButton.class);
    target.radioReturnGoods = Utils.findRequiredViewAsType(source, R.id.radio_return_goods, "field 'radioReturnGoods'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RejectOrderActivity target = this.target;
    // The target is cleared before the fields, so a second call sees null and throws instead of
    // touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mRadioGroup = null;
    target.mTvCommit = null;
    target.mRecyclerView = null;
    target.radioBroken = null;
    target.radioNoReason = null;
    target.radioReturnGoods = null;

    view2131755245.setOnClickListener(null);
    view2131755245 = null;
  }
}
