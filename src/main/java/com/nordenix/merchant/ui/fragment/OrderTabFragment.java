/*
 * Shows a paged list of orders in one state, read from the "order_status" argument and defaulting
 * to 1, with no date limit. onCreateView binds the views, reads the argument, starts the refresh
 * spinner and asks for page 1. Pull to refresh, the tip's reload and scrolling to the end send
 * further requests through requestOrderList. Its answers are routed by isLoadMore: a refresh
 * answer replaces the rows, a load more answer appends them, and handleErr takes failures,
 * stepping pageIndex back after a failed load more. The adapter is made on the first non-empty
 * answer.
 */
package com.nordenix.merchant.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.common.commonutils.ToastUitl;
import com.nordenix.common.commonwidget.LoadingTip;
import com.nordenix.merchant.R;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.ui.adapter.OrderTabAdapter;
import com.nordenix.merchant.ui.widgets.CustomLoadMoreView;
import com.nordenix.merchant.ui.widgets.UniversalItemDecoration;
import com.nordenix.merchant.util.net.OrderUtil;
import com.nordenix.merchant.util.ui.PixelUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.OrderBean;

import java.util.List;

public class OrderTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, LoadingTip.onReloadListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.loadedTip)
    LoadingTip loadedTip;

    Unbinder unbinder;
    private BaseQuickAdapter<OrderBean, BaseViewHolder> orderTabAdapter;
    /**
     * Page of the current or next request; 1 after a refresh.
     */
    public int pageIndex = 1;
    /**
     * Order state sent with every request, taken once from the arguments.
     */
    private int type = 1;
    protected boolean isLoadMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_tab, null);
        unbinder = ButterKnife.bind(this, view);
        // Must run before initData, which sends type.
        loadExtras();
        initView();
        initData();
        return view;
    }

    private void initData() {
        requestOrderList(type);
    }

    private void loadExtras() {
        if (getArguments() != null) {
            // Without arguments, or without that key, type stays 1.
            type = getArguments().getInt("order_status", 1);
        }
    }

    private void initView() {
        swipeRefresh.setColorSchemeColors(MyApplication.getAppResouse().getColor(R.color.colorAccent), MyApplication.getAppResouse().getColor(R.color.colorPrimaryDark));
        swipeRefresh.setOnRefreshListener(this);
        // The spinner shows while the first page loads; handleRefresh or handleErr stops it.
        setRefresh(true);
        loadedTip.setOnReloadListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }


    @Override
    public void onRefresh() {
        // Refreshing always restarts at page 1, and its answer replaces the list.
        setRefresh(true);
        pageIndex = 1;
        isLoadMore = false;
        requestOrderList(type);
    }


    /**
     * The parameter hides the field of the same name; the page comes from pageIndex.
     */
    private void requestOrderList(int type) {
        // Sends an empty date, so the list is not limited to a day. The answer is dropped once the
        // view is gone (mRxManager is cleared with it).
        OrderUtil.getOrderList(type, pageIndex, "", mRxManager.add(new SimpleSubscriber<List<OrderBean>>(getContext(), false) {
            @Override
            protected void _onNext(List<OrderBean> orderBean) {
                // The flag tells which call sent this request: onRefresh clears it,
                // onLoadMoreRequested sets it.
                if (isLoadMore) {
                    handleLoadMore(orderBean);
                } else {
                    handleRefresh(orderBean);
                }
            }

            @Override
            protected void _onError(String message) {
                handleErr();
            }
        }));
    }

    private void handleErr() {
        // Example: after page 2 has loaded, a failure on page 3 puts pageIndex back to 2, so the
        // next load more raises it to 3 again.
        if (isLoadMore) {
            // the failed page is requested again on retry
            isLoadMore = false;
            pageIndex--;
            orderTabAdapter.loadMoreFail();
        } else {
            setRefresh(false);
            // After a failed refresh, rows already shown stay and a short toast reports the error;
            // with no rows the error tip is shown, and its reload calls reload().
            if (orderTabAdapter != null && orderTabAdapter.getData() != null && orderTabAdapter.getData().size() > 0) {
                ToastUitl.showShort(R.string.net_error);
            } else {
                loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            }
        }
    }

    private void handleLoadMore(List<OrderBean> orderBean) {
        isLoadMore = false;
        if (orderBean != null && orderBean.size() > 0) {
            orderTabAdapter.addData(orderBean);
            orderTabAdapter.loadMoreComplete();
        } else {
            // An empty page stops paging: the adapter shows its end view and asks for no further
            // page.
            orderTabAdapter.loadMoreEnd();
        }
    }

    private void handleRefresh(List<OrderBean> orderBean) {
        setRefresh(false);
        // The tip is set to finish first and switched to the empty tip with its order text only
        // when no rows came back.
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        if (orderBean != null && orderBean.size() > 0) {
            if (orderTabAdapter == null) {
                initAdapter(orderBean);
            } else {
                orderTabAdapter.setNewData(orderBean);
            }
        } else {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
            loadedTip.setTips(R.string.tip_order_empty);
        }
    }

    private void setRefresh(final boolean isRefreshing) {
        // Posted to the view's queue, so the change runs on the UI thread after pending layout,
        // also when called from onCreateView or a request callback.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(isRefreshing);
                if (orderTabAdapter != null) {
                }
            }
        });
    }

    private void initAdapter(List<OrderBean> orderBean) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        orderTabAdapter = new OrderTabAdapter(orderBean);
        recyclerView.setAdapter(orderTabAdapter);
        orderTabAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        orderTabAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int childAdapterPosition) {
                ColorDecoration decoration = new ColorDecoration();
                // Each row gets a 10 dp gap below it, drawn in the window background color.
                decoration.bottom = PixelUtil.dp2px(10);
                decoration.decorationColor = getResources().getColor(R.color.bg_window);
                return decoration;
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request; handleErr lowers it again if that page fails.
        pageIndex++;
        isLoadMore = true;
        requestOrderList(type);
    }

    @Override
    public void reload() {
        // Shows the loading tip, then requests page 1 as a pull to refresh does.
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        onRefresh();
    }
}
