/*
 * Shows the merchant home list built from the logged-in user's index config. Every refresh path
 * ends in getIndexConfig: pull-to-refresh, onStart, a click_tab event for position 0, and a
 * refresh_home event. Its reply updates AccountManager, stops the spinner and hands the config to
 * HomeAdapter. On first display both onCreateView and onStart call onRefresh, so two requests go
 * out.
 */
package com.nordenix.merchant.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nordenix.common.baserx.RxSchedulers;
import com.nordenix.merchant.R;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.ui.activity.ScanCaptureActivity;
import com.nordenix.merchant.ui.adapter.HomeAdapter;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.util.ui.UIutil;
import com.nordenix.ntk_c.api.Api;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.UserBean;

import rx.functions.Action1;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.header)
    HeaderLayout header;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private HomeAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        UIutil.resizeStatusbar(view.findViewById(R.id.view_status));
        unbinder = ButterKnife.bind(this, view);
        initView();
        onRefresh();

        mRxManager.<Integer>on("click_tab", new Action1<Integer>() {
            @Override
            public void call(Integer position) {
                if (position == 0) {
                    onRefresh();
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        onRefresh();
        // Registered on every onStart, so a refresh_home event reloads the list whenever it
        // arrives.
        mRxManager.<String>on("refresh_home", new Action1<String>() {
            @Override
            public void call(String s) {
                onRefresh();
            }
        });
    }

    private void initData() {
    }

    private void initView() {
        initHeader();
        mAdapter = new HomeAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        swipeRefresh.setColorSchemeColors(MyApplication.getAppResouse().getColor(R.color.colorAccent),
                MyApplication.getAppResouse().getColor(R.color.colorPrimaryDark));
        swipeRefresh.setOnRefreshListener(this);
        // Starts the spinner before the first request; the reply or an error turns it off.
        setRefresh(true);
    }

    private void initHeader() {
        // Logs the store id at error level each time the header is built.
        Log.e("storeId", AccountManager.getInst().getStoreId() + "");
        header.title(AccountManager.getInst().getTrue_name());
        header.addLeftImage(R.drawable.scan_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIutil.openCamera(getActivity(), ScanCaptureActivity.fromHomeFragment);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        getIndexConfig();
    }

    /**
     * The change is posted to the view's message queue, so it runs after the main thread's current
     * work, including calls made while the view is still being created.
     */
    private void setRefresh(final boolean isRefresh) {
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(isRefresh);
            }
        });
    }

    private void getIndexConfig() {
        Api.getDefault(1)
                .expressIndexConfig(AccountManager.getInst().getUserId())
                .compose(RxSchedulers.<UserBean>io_main())
                // The answer is dropped once the view is gone (mRxManager is cleared with it).
                .subscribe(mRxManager.add(new SimpleSubscriber<UserBean>(getContext(), false) {
                    @Override
                    protected void _onNext(UserBean config) {
                        // The response is stored through login before the null check, so
                        // AccountManager receives null too when none is returned. The spinner
                        // stops in both cases. An answer that lands after a forced logout (the
                        // SSO check at Main's start) is not stored: it would log the account in again.
                        if (AccountManager.getInst().isLogin())
                            AccountManager.getInst().login(config);
                        setRefresh(false);
                        // A null reply leaves the adapter showing its previous data.
                        if (config != null) {
                            mAdapter.updateIndexConfig(config);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        super._onError(message);
                        // Errors also clear the spinner, so a failed pull does not leave it
                        // spinning.
                        setRefresh(false);
                    }
                }));
    }
}
