/*
 * Binds CountView's count text and its minus and plus icons from a source view, and routes clicks
 * on both icons to onAddOrSubClick through debouncing listeners. The two view fields keep the
 * clicked views so unbind can detach their listeners; unbind also clears the three CountView
 * fields and the target, and a second call throws IllegalStateException.
 */
package com.nordenix.merchant.ui.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordenix.merchant.R;

public class CountView_ViewBinding implements Unbinder {
  private CountView target;

  private View view2131755226;

  private View view2131755228;

  @UiThread
  public CountView_ViewBinding(CountView target) {
    // CountView inflates its layout into itself, so it serves as both the target and the source to
    // search.
    this(target, target);
  }

  @UiThread
  public CountView_ViewBinding(final CountView target, View source) {
    this.target = target;

    View view;
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    // Each lookup throws if the id is absent from the source, naming the field and the method it
    // was meant for.
    view = Utils.findRequiredView(source, R.id.imv_remove, "field 'mImvRemove' and method 'onAddOrSubClick'");
    target.mImvRemove = Utils.castView(view, R.id.imv_remove, "field 'mImvRemove'", ImageView.class);
    view2131755226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddOrSubClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_add, "field 'mImvAdd' and method 'onAddOrSubClick'");
    target.mImvAdd = Utils.castView(view, R.id.imv_add, "field 'mImvAdd'", ImageView.class);
    view2131755228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddOrSubClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCount = null;
    target.mImvRemove = null;
    target.mImvAdd = null;

    view2131755226.setOnClickListener(null);
    view2131755226 = null;
    view2131755228.setOnClickListener(null);
    view2131755228 = null;
  }
}
