/*
 * Connects OrderFragment to its inflated layout. The constructor looks up each view by id, stores
 * it in the fragment's fields and attaches click listeners that call the fragment's handlers, and
 * unbind undoes both. OrderFragment keeps the instance returned by ButterKnife.bind as its
 * unbinder and calls unbind in onDestroyView, so the fragment's view fields are set only between
 * onCreateView and onDestroyView.
 */
package com.nordenix.merchant.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordenix.common.commonwidget.LoadingTip;
import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.widgets.HeaderLayout;

public class OrderFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    private OrderFragment target;

    /**
     * Each of these fields keeps a view that got a click listener, so unbind can remove that
     * listener again.
     */
    private View view2131755512;
    private View view2131755341;
    private View view2131755342;
    private View view2131755513;
    private View view2131755347;

    @UiThread
    public OrderFragment_ViewBinding(final OrderFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the layout has no view with that id or of that type, and the
        // quoted text names the field in the error.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", HeaderLayout.class);
        target.tvFilterDate = Utils.findRequiredViewAsType(source, R.id.tv_filter_date, "field 'tvFilterDate'", TextView.class);
        target.tvFilterState = Utils.findRequiredViewAsType(source, R.id.tv_filter_state, "field 'tvFilterState'", TextView.class);
        // The cancel text is both a field and a click target, so it is looked up once and then
        // cast to TextView.
        view = Utils.findRequiredView(source, R.id.tv_select_date_cancel, "field 'tvSelectDateCancel' and method 'onSelectDateCancelClick'");
        target.tvSelectDateCancel = Utils.castView(view, R.id.tv_select_date_cancel, "field 'tvSelectDateCancel'", TextView.class);
        view2131755512 = view;
        // Clicks are debounced and forwarded to the fragment along with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectDateCancelClick(p0);
            }
        });
        target.lvSelectState = Utils.findRequiredViewAsType(source, R.id.lv_select_state, "field 'lvSelectState'", ListView.class);
        target.flFilter = Utils.findRequiredViewAsType(source, R.id.fl_filter, "field 'flFilter'", FrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.loadedTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'loadedTip'", LoadingTip.class);
        // Both filter bars share onClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.rl_filter_date, "method 'onClick'");
        view2131755341 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_filter_state, "method 'onClick'");
        view2131755342 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The second cancel target has no field; it only forwards clicks.
        view = Utils.findRequiredView(source, R.id.view_select_date_cancel, "method 'onSelectDateCancelClick'");
        view2131755513 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectDateCancelClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_dismiss_1, "method 'onDismissClick'");
        view2131755347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDismissClick(p0);
            }
        });
        // Array order matters: the date panel becomes index 0 and the state panel index 1, the
        // indices OrderFragment uses.
        target.mLLFilterView = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.ll_select_date, "field 'mLLFilterView'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_select_state, "field 'mLLFilterView'", LinearLayout.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the fragment keeps no reference to the destroyed views.
        target.header = null;
        target.tvFilterDate = null;
        target.tvFilterState = null;
        target.tvSelectDateCancel = null;
        target.lvSelectState = null;
        target.flFilter = null;
        target.recyclerView = null;
        target.swipeRefresh = null;
        target.loadedTip = null;
        target.mLLFilterView = null;

        // Listeners are removed so the views no longer hold the anonymous listeners, which refer
        // to the fragment.
        view2131755512.setOnClickListener(null);
        view2131755512 = null;
        view2131755341.setOnClickListener(null);
        view2131755341 = null;
        view2131755342.setOnClickListener(null);
        view2131755342 = null;
        view2131755513.setOnClickListener(null);
        view2131755513 = null;
        view2131755347.setOnClickListener(null);
        view2131755347 = null;
    }
}
