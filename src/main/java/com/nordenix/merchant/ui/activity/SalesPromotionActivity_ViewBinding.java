/*
 * Binds SalesPromotionActivity's header, recyclerView and loadedTip by id, using the window's
 * decor view when no source is given. unbind sets the three fields back to null and throws
 * IllegalStateException if called a second time, because the first call clears target.
 */
package com.nordenix.merchant.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenix.common.commonwidget.LoadingTip;
import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.widgets.HeaderLayout;

public class SalesPromotionActivity_ViewBinding implements Unbinder {
  private SalesPromotionActivity target;

  @UiThread
  public SalesPromotionActivity_ViewBinding(SalesPromotionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalesPromotionActivity_ViewBinding(SalesPromotionActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", HeaderLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadedTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'loadedTip'", LoadingTip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesPromotionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.recyclerView = null;
    target.loadedTip = null;
  }
}
