/*
 * Shows one tab of orders as a paged list, filtered by the order status passed in the fragment
 * arguments. onCreateView binds the views, reads the status, switches the refresh spinner on and
 * fetches page 0. Pull-to-refresh, the error tip's reload and the order status event all restart
 * from page 0, while scrolling to the end asks for the next page. Every request goes through
 * requestSinceMatchOrderList, and the shared isLoadMore and pageIndex fields decide whether its
 * answer replaces the list, extends it or is rolled back on failure. The adapter is built from the
 * first non-empty answer and dropped with the view.
 */
package com.nordenix.merchant.ui.fragment;

import android.app.Dialog;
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
import com.nordenix.merchant.manager.MyLocationManager;
import com.nordenix.merchant.service.LocationListener;
import com.nordenix.merchant.ui.adapter.SinceMatchOrderTabAdapter;
import com.nordenix.merchant.ui.widgets.CustomLoadMoreView;
import com.nordenix.merchant.ui.widgets.UniversalItemDecoration;
import com.nordenix.merchant.util.net.OrderUtil;
import com.nordenix.merchant.util.ui.PixelUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.SinceMatchOrderBean;

import java.util.List;

import rx.functions.Action1;

public class SinceMatchOrderTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadingTip.onReloadListener,
        BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.loadedTip)
    LoadingTip loadedTip;
    Unbinder unbinder;
    private BaseQuickAdapter<SinceMatchOrderBean, BaseViewHolder> orderTabAdapter;
    /**
     * Zero-based page number sent with each request of 10 rows; onLoadMoreRequested moves it
     * forward before asking and handleErr moves it back if that page fails.
     */
    public int pageIndex = 0;
    /**
     * Order status this tab lists, read from the order_status argument; it is also handed to the
     * adapter and decides whether an empty refresh stops location updates.
     */
    private int type = 1;
    /**
     * Decides whether the next response is appended or replaces the list. It is cleared when a
     * refresh starts or a load-more response or error arrives.
     */
    protected boolean isLoadMore = false;
    /**
     * Last list received, whether it was a full refresh or a single extra page.
     */
    private List<SinceMatchOrderBean> sinceMatchOrderBean;
    private double targetLongitude;
    private double targetLatitude;
    private Dialog promptDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_tab, null);
        unbinder = ButterKnife.bind(this, view);
        loadExtras();
        initView();
        initData();
        //刷新TabList
        mRxManager.on("event_order_status", new Action1<Integer>() {
            @Override
            public void call(Integer status) {
                pageIndex = 0;
                switch (type) {
                    case 1:
                        requestSinceMatchOrderList(type);
                        break;
                    case 8:
                        requestSinceMatchOrderList(type);
                        break;
                    case 9:
                        requestSinceMatchOrderList(type);
                        break;
                    case 13:
                        requestSinceMatchOrderList(type);
                        break;
                }
            }
        });
        return view;

    }

    private void initData() {

        requestSinceMatchOrderList(type);
    }

    /**
     * Fetches one page of 10 orders of the given status, sending the device's current longitude
     * and latitude and an empty string as the second argument. The answer goes to handleLoadMore
     * or handleRefresh depending on isLoadMore, and any error goes to handleErr.
     */
    private void requestSinceMatchOrderList(final int type) {
        OrderUtil.getExpressOrderList(
                String.valueOf(type),
                "",
                String.valueOf(MyLocationManager.getInst().getLongitude()),
                String.valueOf(MyLocationManager.getInst().getLatitude()),
                10,
                // The answer is dropped once the view is gone (mRxManager is cleared with it).
                pageIndex, mRxManager.add(new SimpleSubscriber<List<SinceMatchOrderBean>>(getContext(), false) {
                    @Override
                    protected void _onNext(List<SinceMatchOrderBean> sinceMatchOrderBeans) {
                        sinceMatchOrderBean = sinceMatchOrderBeans;
                        if (isLoadMore) {
                            handleLoadMore(sinceMatchOrderBeans);
                        } else {
                            handleRefresh(sinceMatchOrderBeans);
                        }
                    }

                    @Override
                    protected void _onError(String ex) {
                        handleErr();
                    }
                }));
    }

    /**
     * A failed load-more steps pageIndex back so the next attempt asks for the same page: if page
     * 2 fails, pageIndex returns to 1 and the next scroll asks for 2 again. Load-more is only
     * requested through the adapter's listener, so the adapter exists on that branch. A failed
     * refresh keeps rows already shown and only toasts; with nothing shown it puts the tip into
     * its error state, whose reload listener is this fragment.
     */
    private void handleErr() {
        if (isLoadMore) {
            isLoadMore = false;
            pageIndex--;
            orderTabAdapter.loadMoreFail();
        } else {
            setRefresh(false);
            if (orderTabAdapter != null && orderTabAdapter.getData() != null && orderTabAdapter.getData().size() > 0) {
                //加载失败
                ToastUitl.showShort(R.string.net_error);
            } else {
                loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            }
        }
    }

    /**
     * A non-empty page is appended and the footer becomes ready for the next one; an empty or null
     * page marks the end of the list so the adapter stops asking for more.
     */
    private void handleLoadMore(List<SinceMatchOrderBean> sinceMatchOrderBeans) {
        isLoadMore = false;
        if (sinceMatchOrderBeans != null && sinceMatchOrderBeans.size() > 0) {
            orderTabAdapter.addData(sinceMatchOrderBeans);
            orderTabAdapter.loadMoreComplete();
        } else {
            orderTabAdapter.loadMoreEnd();//数据加载完毕
        }
    }

    /**
     * A refresh answer replaces everything. The first non-empty answer builds the adapter and
     * later ones swap its data; an empty or null answer leaves the adapter's previous data
     * untouched and shows the empty tip.
     */
    private void handleRefresh(List<SinceMatchOrderBean> sinceMatchOrderBeans) {
        setRefresh(false);

        loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        if (sinceMatchOrderBeans != null && sinceMatchOrderBeans.size() > 0) {
            if (orderTabAdapter == null) {
                initAdapter(sinceMatchOrderBeans);
            } else {
                orderTabAdapter.setNewData(sinceMatchOrderBeans);
            }
        } else {
            // With no order left to deliver, the courier's location is no longer reported.
            if (type == 8) {
                LocationListener.getInst().stopLocation();
            }
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
    }

    /**
     * Runs once per view's adapter, so each list gets the decoration once. Each row gets a 10dp bottom gap
     * in bg_window colour.
     */
    private void initAdapter(List<SinceMatchOrderBean> sinceMatchOrderBeans) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        orderTabAdapter = new SinceMatchOrderTabAdapter(sinceMatchOrderBeans, type);
        recyclerView.setAdapter(orderTabAdapter);
        orderTabAdapter.setLoadMoreView(new CustomLoadMoreView());
        orderTabAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.bottom = PixelUtil.dp2px(10);
                decoration.decorationColor = getResources().getColor(R.color.bg_window);
                return decoration;
            }
        });
    }

    private void initView() {
        swipeRefresh.setColorSchemeColors(MyApplication.getAppResouse().getColor(R.color.colorAccent),
                MyApplication.getAppResouse().getColor(R.color.colorPrimaryDark));
        swipeRefresh.setOnRefreshListener(this);
        // initData runs right after this and starts the first load, so the spinner is switched on
        // in advance.
        setRefresh(true);
        loadedTip.setOnReloadListener(this);
    }

    private void loadExtras() {
        // Without arguments, or without an order_status key, the tab lists type 1.
        if (getArguments() != null) {
            type = getArguments().getInt("order_status", 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // A new view gets a new adapter from its first response.
        orderTabAdapter = null;
    }

    /**
     * Posted to the view's queue rather than applied at once, so the change takes effect after any
     * pending layout, including the call made from onCreateView before the view is laid out.
     */
    private void setRefresh(final boolean refresh) {
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(refresh);
                if (orderTabAdapter != null) {
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        setRefresh(true);
        // Refresh always restarts from page 0, and its answer replaces the list.
        pageIndex = 0;
        isLoadMore = false;
        requestSinceMatchOrderList(type);
    }

    @Override
    public void reload() {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        isLoadMore = true;
        requestSinceMatchOrderList(type);
    }
}
