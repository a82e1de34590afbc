/*
 * Shows the merchant's orders for one day and one order state, filtered through two pull-down
 * panels: a calendar and a state list. A change of filter, a pull to refresh, a reload from the
 * tip or a "click_tab" event for position 1 each goes through onRefresh to getDataByPage with page
 * 1, while scrolling to the end asks for the next page. The request reads the state from
 * orderState and the day from the date label. Its answer is routed by isLoadMore to handleRefresh,
 * which replaces the rows, or to handleLoadMore, which appends them. Views must be bound before
 * initView, and initView must set the date label before the first request reads it.
 */
package com.nordenix.merchant.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.nordenix.common.commonwidget.LoadingTip;
import com.nordenix.merchant.R;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.ui.adapter.OrderAdapter;
import com.nordenix.merchant.ui.adapter.SingleChoiceAdapter;
import com.nordenix.merchant.ui.widgets.CustomLoadMoreView;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.ui.widgets.UniversalItemDecoration;
import com.nordenix.merchant.util.impl.ITabActivity;
import com.nordenix.merchant.util.impl.ITabFragment;
import com.nordenix.merchant.util.net.OrderUtil;
import com.nordenix.merchant.util.ui.DateFormatUtil;
import com.nordenix.merchant.util.ui.PixelUtil;
import com.nordenix.merchant.util.ui.UIutil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.OrderBean;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class OrderFragment extends BaseFragment implements
        ITabFragment,
        AdapterView.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        LoadingTip.onReloadListener {

    @BindView(R.id.header)
    HeaderLayout header;
    @BindView(R.id.tv_filter_date)
    TextView tvFilterDate;
    @BindView(R.id.tv_filter_state)
    TextView tvFilterState;

    @BindView(R.id.tv_select_date_cancel)
    TextView tvSelectDateCancel;
    @BindView(R.id.lv_select_state)
    ListView lvSelectState;

    @BindView(R.id.fl_filter)
    FrameLayout flFilter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.loadedTip)
    LoadingTip loadedTip;

    /**
     * Index 0 is the date panel and index 1 the state panel; showFilterView, onClick and
     * onSelectDateCancelClick rely on these indices.
     */
    @BindViews({R.id.ll_select_date, R.id.ll_select_state})
    LinearLayout[] mLLFilterView;
    Unbinder unbinder;

    /**
     * Stays null until the first non-empty answer for the current view, and is set back to null in
     * onDestroyView.
     */
    private BaseQuickAdapter<OrderBean, BaseViewHolder> mAdapter;
    private CaldroidFragment mCaldroidFragment;
    /**
     * Null until a day is picked in the calendar; from then on the calendar reopens on that day
     * instead of today.
     */
    private Date mSelectedDate;

    /**
     * Page of the next request: 1 for a refresh, raised by one before each load more.
     */
    private int pageIndex = 1;
    private int orderState = 0;//订单状态: 全部:state=0 未接订单:state=1 已接订单:state=2 取消订单:state=4
    /**
     * Set just before a request and read when its answer arrives, to choose appending over
     * replacing.
     */
    protected boolean isLoadMore = false;
    /**
     * Row positions of the state list match these labels and the cases of onItemClick, so
     * mFilters[position] is the label of the tapped row.
     */
    private final String[] mFilters = {"全部订单", "未接订单", "已接订单", "取消订单"};

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, null);
        // Binding must come first, because initView and Listener use the bound views.
        unbinder = ButterKnife.bind(this, view);
        UIutil.resizeStatusbar(view.findViewById(R.id.view_status));
        initView();
        Listener();
        // The first request runs here, after initView has put today's date into the label it
        // reads.
        initData();
        // Selecting tab 1, the slot this fragment registers under in onAttach, reloads page 1 with
        // the current filters.
        mRxManager.on("click_tab", new Action1<Integer>() {
            @Override
            public void call(Integer position) {
                if (position == 1) {
                    initData();
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ITabActivity) {
            ((ITabActivity) context).setFragmentCallback(1, this);
        }
    }

    private void Listener() {
        lvSelectState.setOnItemClickListener(this);
    }

    private void initView() {
        header.title(AccountManager.getInst().getTrue_name());
        // The label text is the date filter sent with each request, so it starts as today.
        tvFilterDate.setText(DateFormatUtil.formatFilterDate(new Date().getTime()));
        initCalendar();
        swipeRefresh.setColorSchemeColors(MyApplication.getAppResouse().getColor(R.color.colorAccent)
                , MyApplication.getAppResouse().getColor(R.color.colorPrimaryDark));
        swipeRefresh.setOnRefreshListener(this);
        loadedTip.setOnReloadListener(this);
    }

    private void initCalendar() {
        mCaldroidFragment = new CaldroidFragment();
        // The calendar goes into the order_caldroid container through the activity's fragment
        // manager; commit runs the transaction asynchronously.
        FragmentTransaction t = getActivity()
                .getSupportFragmentManager()
                .beginTransaction();
        t.replace(R.id.order_caldroid, mCaldroidFragment);
        t.commit();
        final CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                // Picking a day makes it the only selected day, hides both panels, writes it to
                // the label and reloads from page 1.
                mCaldroidFragment.moveToDate(date);
                mSelectedDate = date;
                mCaldroidFragment.clearSelectedDates();
                mCaldroidFragment.setSelectedDate(date);
                mCaldroidFragment.refreshView();
                showFilterView(-1);
                tvFilterDate.setText(DateFormatUtil.formatFilterDate(date.getTime()));
                initData();
            }
        };
        mCaldroidFragment.setCaldroidListener(listener);
    }

    /**
     * Starts again from page 1, as a refresh does, so the next load more asks for page 2.
     */
    private void initData() {
        onRefresh();
    }

    /**
     * Prepares and shows one panel: 0 the calendar, 1 the state list, and any other value, such as
     * -1, hides both. For -1 the bounds check lets it through and the loop finds no index equal to
     * it, so both panels go GONE; for 1 the date panel is hidden and the state panel shown.
     */
    private void showFilterView(int position) {
        if (position == 0) {
            if (mCaldroidFragment != null) {
                mCaldroidFragment.clearSelectedDates();
                // Reopens on the remembered day, or marks today when nothing has been picked yet.
                if (mSelectedDate != null) {
                    mCaldroidFragment.setSelectedDate(mSelectedDate);
                    mCaldroidFragment.moveToDate(mSelectedDate);
                } else
                    mCaldroidFragment.setSelectedDate(new Date());
                mCaldroidFragment.refreshView();
            }
        } else if (position == 1) {
            // A new adapter each time, given the current state label so the list can mark the
            // current choice.
            lvSelectState.setAdapter(new SingleChoiceAdapter(getContext(), Arrays.asList(mFilters), tvFilterState.getText().toString()));
        }
        // Positions past the array stop here, after the preparation above; negative positions go
        // on to the loop.
        if (mLLFilterView == null || mLLFilterView.length <= 0 || position >= mLLFilterView.length)
            return;
        for (int i = 0; i < mLLFilterView.length; i++) {
            mLLFilterView[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    private void getDataByPage(int page) {
        // The state comes from orderState and the date from the label text. Neither is passed as a
        // parameter. The answer is dropped once the view is gone (mRxManager is cleared with it).
        OrderUtil.getOrderList(orderState, page, tvFilterDate.getText().toString(), mRxManager.add(new SimpleSubscriber<List<OrderBean>>(getContext(), false) {
            @Override
            protected void _onNext(List<OrderBean> orderBean) {
                loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                // The flag was set by whichever call sent this request, onRefresh or
                // onLoadMoreRequested.
                if (isLoadMore) {
                    handleLoadMore(orderBean);
                } else {
                    handleRefresh(orderBean);
                }
            }

            @Override
            protected void _onError(String message) {
                // A failed request also stops the pull-to-refresh spinner.
                super._onError(message);
                setRefresh(false);
            }
        }));
    }

    private void handleLoadMore(List<OrderBean> orderBean) {
        // Cleared first, so the next answer counts as a refresh unless another load more sets it
        // again.
        isLoadMore = false;
        if (orderBean != null && orderBean.size() > 0) {
            mAdapter.addData(orderBean);
            mAdapter.loadMoreComplete();
        } else {
            // An empty page ends paging: the adapter shows its end view and stops asking. Example:
            // page 3 returns no rows, so no request for page 4 follows.
            mAdapter.loadMoreEnd();
        }
    }

    private void handleRefresh(List<OrderBean> orderBean) {
        // The refresh answer stops the pull-to-refresh spinner whether or not it has rows.
        setRefresh(false);
        if (orderBean != null && orderBean.size() > 0) {
            // The adapter, load-more listener and item decoration are created on the first
            // non-empty result for each view. Until then the RecyclerView has no adapter.
            if (mAdapter == null) {
                initAdapter(orderBean);
            } else {
                mAdapter.setNewData(orderBean);
            }
        } else {
            // Rows of an earlier date or state are taken away under the empty tip.
            if (mAdapter != null) {
                mAdapter.setNewData(null);
            }
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
    }

    private void initAdapter(List<OrderBean> orderBean) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new OrderAdapter(orderBean);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        // Added once per view, since initAdapter runs only while mAdapter is null.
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

    private void setRefresh(final boolean refresh) {
        // Posted to the view's queue, so the change runs on the UI thread after pending layout,
        // also when called from a request callback.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(refresh);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; they stay null until the next onCreateView binds again.
        unbinder.unbind();
        // A new view (back on this tab) gets a new adapter from its first answer.
        mAdapter = null;
    }

    @OnClick({R.id.rl_filter_date, R.id.rl_filter_state})
    public void onClick(View v) {
        int position;
        // Maps the clicked filter bar to a panel index: date 0, state 1; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.rl_filter_state:
                position = 1; //显示状态选择
                break;
            case R.id.rl_filter_date: //显示日历
                position = 0;
                break;
            default:
                return;
        }
        showFilterView(position);
    }

    @OnClick({R.id.tv_select_date_cancel, R.id.view_select_date_cancel})
    public void onSelectDateCancelClick(View view) {
        // Hides only the date panel; mSelectedDate and the label stay as they were, so reopening
        // the calendar shows the last picked day.
        mLLFilterView[0].setVisibility(View.GONE);
    }

    @OnClick(R.id.view_dismiss_1)
    public void onDismissClick(View view) {
        // -1 hides both panels.
        showFilterView(-1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the row position to the server state: rows 0 to 2 keep their number, row 3 sends
        // state 4. Example: tapping the last row sets orderState to 4 and the label to
        // mFilters[3].
        switch (position) {
            case 0:
                orderState = 0;
                break;
            case 1:
                orderState = 1;
                break;
            case 2:
                orderState = 2;
                break;
            case 3:
                orderState = 4;
                break;
        }
        tvFilterState.setText(mFilters[position]);
        showFilterView(-1);
        // Reloads from page 1 with the new state and the current date label.
        initData();
    }

    @Override
    public boolean onBackPressed() {
        boolean closed = false;
        // Hides every open panel; returns true when at least one was open and false when none was.
        for (View view : mLLFilterView) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
                closed = true;
            }
        }
        return closed;
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: after page 1 the first load more asks for page 2, the next for page 3.
        pageIndex++;
        isLoadMore = true;
        getDataByPage(pageIndex);
    }

    @Override
    public void onRefresh() {
        // Its answer replaces the list, also after a load more that failed.
        pageIndex = 1;
        isLoadMore = false;
        getDataByPage(pageIndex);
    }

    @Override
    public void reload() {
        // Shows the loading tip, then requests page 1; _onNext sets the tip to finish, and to
        // empty when no rows come back.
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        onRefresh();
    }
}
