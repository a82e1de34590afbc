/*
 * Lists one day's billing entries with that day's total above them, and lets the merchant pick
 * another day from a calendar overlay. The text in tvFilterDate is the only record of the chosen
 * day: initData reads it as the query. Every reload path (first start, calendar pick, swipe
 * refresh, reload from the loading tip) sets or keeps that text and then calls initData. Results
 * go through setData into the adapter, whose header view carries the total, or into the empty tip.
 * The calendar sits in llSelectDate, which the filter text opens and which a pick, the cancel
 * views or Back close.
 */
package com.nordenix.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.nordenix.common.commonwidget.LoadingTip;
import com.nordenix.merchant.R;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.ui.adapter.BillingDetailsAdapter;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.ui.widgets.UniversalItemDecoration;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.DateFormatUtil;
import com.nordenix.merchant.util.ui.PixelUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.BillingDetailsBean;

import java.util.Date;
import java.util.List;

public class BillingDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,LoadingTip.onReloadListener {

    @BindView(R.id.header)
    HeaderLayout header;
    @BindView(R.id.tv_filter_date)
    TextView tvFilterDate;
    @BindView(R.id.ll_select_date)
    LinearLayout llSelectDate;
    /**
     * Calendar placed in the order_caldroid container by initCalendar; its listener turns a picked
     * day into a new query.
     */
    private CaldroidFragment mCaldroidFragment;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private BaseQuickAdapter<BillingDetailsBean.InfoBean, BaseViewHolder> mAdapter;
    private View headView;
    private TextView mTvTotal;
    private int offset=0;
    @BindView(R.id.loadedTip)
    LoadingTip loadedTip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_details);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        header.title(getString(R.string.billing_details)).autoCancel(this);
        // Starts on today, formatted the same way as calendar picks so that initData sends either
        // form alike.
        tvFilterDate.setText(DateFormatUtil.formatFilterDate(new Date().getTime()));
        // Must run before initData, because the response handler writes the total into mTvTotal,
        // which exists only after this call.
        initListHeader();
        initCalendar();
        mSwipeRefreshLayout.setColorSchemeColors(MyApplication.getAppResouse().getColor(R.color.colorAccent),
                MyApplication.getAppResouse().getColor(R.color.colorPrimaryDark));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        loadedTip.setOnReloadListener(this);
    }

    private void initCalendar() {
        mCaldroidFragment = new CaldroidFragment();
        // The fragment is put into the container once here; later, onFilterDateClick only resets
        // the date it shows.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.order_caldroid, mCaldroidFragment);
        t.commit();
        mCaldroidFragment.setCaldroidListener(new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                llSelectDate.setVisibility(View.GONE);
                // The picked day replaces the filter text before initData runs, because initData
                // reads the day from that text.
                tvFilterDate.setText((DateFormatUtil.formatFilterDate(date.getTime())));
                initData();
            }
        });
    }


    private void initData() {
        // Each reply first sets the tip to finish and fills the total; setData may then switch the
        // tip to empty if no rows came back.
        AccountUtil.getBillingDetails(tvFilterDate.getText().toString(), new SimpleSubscriber<BillingDetailsBean>(mContext,true) {
            @Override
            protected void _onNext(BillingDetailsBean billingDetailsBean) {
                loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                mTvTotal.setText(getString(R.string.total_amount,billingDetailsBean.getTotal_amount()));
                setData(billingDetailsBean.getInfo());
            }
        });
    }

    private void setData(List<BillingDetailsBean.InfoBean> info) {
        // Stops the swipe spinner on every reply, whether rows came back or not.
        setRefresh(false);
        // A null or empty list also clears the previous day's rows, under the empty tip.
        if (info != null && info.size() > 0) {
            mAdapter.setNewData(info);
        } else {
            mAdapter.setNewData(null);
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
            loadedTip.setTips(R.string.tip_order_empty);
        }
    }

    private void setRefresh(final boolean refresh) {
        // Posted to the layout's queue instead of being called directly, so the change is applied
        // on a later pass of the main thread rather than in the middle of the current call.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(refresh);
            }
        });
    }

    private void initListHeader() {
        // Inflated with no parent and then added as the adapter's header, so the total scrolls
        // together with the rows.
        headView = getLayoutInflater().inflate(R.layout.list_header_billing, null);
        mTvTotal = headView.findViewById(R.id.tv_total);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BillingDetailsAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // Every position, header included, gets a 10dp bottom gap painted in the window background
        // color; the position argument is not looked at.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.bottom = PixelUtil.dp2px(10);
                decoration.decorationColor = getResources().getColor(R.color.bg_window);
                return decoration;
            }
        });
        mAdapter.addHeaderView(headView);
    }

    @OnClick(R.id.tv_filter_date)
    public void onFilterDateClick(View view) {
        if (mCaldroidFragment != null) {
            // Each opening moves the calendar back to today rather than to the last pick.
            mCaldroidFragment.setCalendarDate(new Date());
        }
        llSelectDate.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_select_date_cancel, R.id.view_select_date_cancel})
    public void onSelectDateCancelClick(View view) {
        llSelectDate.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open calendar overlay and leaves the screen only when the overlay
        // is already hidden.
        if (llSelectDate.getVisibility() == View.VISIBLE) {
            llSelectDate.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, BillingDetailsActivity.class));
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void reload() {
        // Puts the tip back to its loading state before fetching the same day again.
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        initData();
    }
}
