/*
 * Connects ProductInfoActivity's fields to views under a root view and sends clicks on five of
 * them to its onViewClicked. Each required view is looked up and cast, failing with the quoted
 * field description if it is missing or of the wrong type. Clickable views are also kept in fields
 * so unbind can detach their listeners. unbind clears every bound field and listener and may run
 * once per binding; a second call throws IllegalStateException.
 */
package com.nordenix.merchant.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.widgets.ProductInfoItem;

/**
 * Holds the target between binding and unbind; target becomes null once unbind has run.
 */
public class ProductInfoActivity_ViewBinding implements Unbinder {
  private ProductInfoActivity target;

  /**
   * The clickable views, kept only so unbind can remove their listeners; their order is back,
   * tv_right, sales_product_total_tv, imv_remove, imv_add.
   */
  private View view2131755177;

  private View view2131755225;

  private View view2131755227;

  private View view2131755226;

  private View view2131755228;

  /**
   * Uses the window's decor view as the root, so the content view must already be set, as onCreate
   * does before binding.
   */
  @UiThread
  public ProductInfoActivity_ViewBinding(ProductInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductInfoActivity_ViewBinding(final ProductInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131755177 = view;
    // DebouncingOnClickListener drops a click that comes before the previous one has been handled,
    // so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    view2131755225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sales_product_total_tv, "field 'salesProductTotalTv' and method 'onViewClicked'");
    target.salesProductTotalTv = Utils.castView(view, R.id.sales_product_total_tv, "field 'salesProductTotalTv'", TextView.class);
    view2131755227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one step and get no listener.
    target.onTheAmountTv = Utils.findRequiredViewAsType(source, R.id.on_the_amount_tv, "field 'onTheAmountTv'", TextView.class);
    target.salesProductRemainTv = Utils.findRequiredViewAsType(source, R.id.sales_product_remain_tv, "field 'salesProductRemainTv'", TextView.class);
    target.productIconIv = Utils.findRequiredViewAsType(source, R.id.product_icon_iv, "field 'productIconIv'", ImageView.class);
    target.pitProductName = Utils.findRequiredViewAsType(source, R.id.pit_product_name, "field 'pitProductName'", ProductInfoItem.class);
    target.pitProductPromotionPrice = Utils.findRequiredViewAsType(source, R.id.pit_product_promotion_price, "field 'pitProductPromotionPrice'", ProductInfoItem.class);
    target.pitProductOriginPrice = Utils.findRequiredViewAsType(source, R.id.pit_product_origin_price, "field 'pitProductOriginPrice'", ProductInfoItem.class);
    target.pitProductCategory = Utils.findRequiredViewAsType(source, R.id.pit_product_category, "field 'pitProductCategory'", ProductInfoItem.class);
    target.pitProductCoding = Utils.findRequiredViewAsType(source, R.id.pit_product_coding, "field 'pitProductCoding'", ProductInfoItem.class);
    target.pitProductBarcode = Utils.findRequiredViewAsType(source, R.id.pit_product_barcode, "field 'pitProductBarcode'", ProductInfoItem.class);
    target.pitProductInventory = Utils.findRequiredViewAsType(source, R.id.pit_product_inventory, "field 'pitProductInventory'", ProductInfoItem.class);
    view = Utils.findRequiredView(source, R.id.imv_remove, "field 'imvRemove' and method 'onViewClicked'");
    target.imvRemove = Utils.castView(view, R.id.imv_remove, "field 'imvRemove'", ImageView.class);
    view2131755226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_add, "field 'imvAdd' and method 'onViewClicked'");
    target.imvAdd = Utils.castView(view, R.id.imv_add, "field 'imvAdd'", ImageView.class);
    view2131755228 = view;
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
    ProductInfoActivity target = this.target;
    // Stops a second unbind, which would otherwise work on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tvRight = null;
    target.salesProductTotalTv = null;
    target.onTheAmountTv = null;
    target.salesProductRemainTv = null;
    target.productIconIv = null;
    target.pitProductName = null;
    target.pitProductPromotionPrice = null;
    target.pitProductOriginPrice = null;
    target.pitProductCategory = null;
    target.pitProductCoding = null;
    target.pitProductBarcode = null;
    target.pitProductInventory = null;
    target.imvRemove = null;
    target.imvAdd = null;

    // Listeners are removed from the stored views so those views no longer refer to the target.
    view2131755177.setOnClickListener(null);
    view2131755177 = null;
    view2131755225.setOnClickListener(null);
    view2131755225 = null;
    view2131755227.setOnClickListener(null);
    view2131755227 = null;
    view2131755226.setOnClickListener(null);
    view2131755226 = null;
    view2131755228.setOnClickListener(null);
    view2131755228 = null;
  }
}
