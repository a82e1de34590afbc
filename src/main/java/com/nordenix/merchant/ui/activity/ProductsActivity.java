/*
 * Shows the paged product list of one sales promotion, which arrives in the launching intent, with
 * pull-to-refresh and load-more on scroll. loadExtras reads the promotion and starts the refresh
 * spinner, initView builds the header with an add button, and RequestData fetches page pageIndex
 * in pages of 10. The shared isLoadMore flag decides whether a response is appended by
 * handleLoadMore or replaces the list through handleRefresh. The adapter is created only on the
 * first non-empty refresh, and an "event_sales_product_update" bus event restarts loading from
 * page 0.
 */
package com.nordenix.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordenix.common.commonwidget.LoadingTip;
import com.nordenix.merchant.R;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.ui.adapter.SalesProductAdapter;
import com.nordenix.merchant.ui.widgets.CustomLoadMoreView;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.ui.widgets.UniversalItemDecoration;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.PixelUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.SalesProductBean;
import com.nordenix.ntk_c.bean.SalesPromotionBean;

import java.util.List;

import rx.functions.Action1;

public class ProductsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Static copies of the promotion's id and original trade begin time, shared by all instances;
     * they are overwritten only when an intent carries a promotion and keep their old values
     * otherwise.
     */
    public static String activity_id;
    public static String trade_begin;
    @BindView(R.id.header)
    HeaderLayout header;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loadedTip)
    LoadingTip loadedTip;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Zero-based page number sent with each request. onRefresh resets it to 0 and
     * onLoadMoreRequested increments it before fetching, so the second load-more after a refresh
     * asks for page 2.
     */
    public int pageIndex = 0;
    private SalesProductAdapter salesProductAdapter;
    private SalesPromotionBean salesPromotionBean;
    /**
     * Tells the next response whether it is a further page (true) or a first page (false); it is
     * set before each RequestData and cleared again in handleLoadMore.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        ButterKnife.bind(this);
        // loadExtras must run after ButterKnife.bind because it uses swipeRefresh, and before
        // RequestData because no request is sent without the promotion.
        loadExtras();
        initView();
        RequestData();
        // A product change elsewhere reloads from page 0 with the spinner showing;
        // setRefresh(true) also stops load-more on an existing adapter until the new data arrives.
        mRxManager.on("event_sales_product_update", new Action1<String>() {
            @Override
            public void call(String s) {
                setRefresh(true);
                pageIndex = 0;
                isLoadMore = false;
                RequestData();
            }
        });
    }

    private void RequestData() {
        // Without a promotion no request is made at all.
        if (salesPromotionBean != null)
            AccountUtil.getSalesProducts(salesPromotionBean.getActivity_id(), 10, pageIndex, new SimpleSubscriber<List<SalesProductBean>>(mContext, false) {
                @Override
                protected void _onNext(List<SalesProductBean> salesProductBeen) {
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                    // The flag is read when the response arrives, not when the request was sent,
                    // so it decides between appending and replacing.
                    if (isLoadMore) {
                        handleLoadMore(salesProductBeen);
                    } else {
                        handleRefresh(salesProductBeen);
                    }
                }
            });
    }

    private void handleLoadMore(List<SalesProductBean> salesProductBeen) {
        isLoadMore = false;
        // A non-empty page is appended and the adapter is told loading finished. A null or empty
        // page marks the end so no further load is requested, though pageIndex keeps its
        // incremented value.
        if (salesProductBeen != null && salesProductBeen.size() > 0) {
            salesProductAdapter.loadMoreComplete();
            salesProductAdapter.addData(salesProductBeen);
        } else {
            salesProductAdapter.loadMoreEnd();
        }
    }

    private void handleRefresh(List<SalesProductBean> salesProductBeen) {
        // The spinner is turned off for every refresh response, empty or not.
        setRefresh(false);
        if (salesProductBeen != null && salesProductBeen.size() > 0) {
            // The first non-empty result builds the adapter; later ones replace its rows through
            // setNewData. An empty result only shows the empty tip and leaves an existing
            // adapter's rows in place.
            if (salesProductAdapter == null)
                initAdapter(salesProductBeen);
            else
                salesProductAdapter.setNewData(salesProductBeen);
        } else {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
    }

    /**
     * Runs once, so the layout manager, load-more listener and divider are attached here; until
     * then the list has no adapter. Each row gets a 0.5dp bottom divider in the window background
     * colour.
     */
    private void initAdapter(List<SalesProductBean> salesProductBeen) {
        salesProductAdapter = new SalesProductAdapter(salesProductBeen);
        salesProductAdapter.setLoadMoreView(new CustomLoadMoreView());
        salesProductAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(salesProductAdapter);
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.bottom = PixelUtil.dp2px(0.5f);
                decoration.decorationColor = getResources().getColor(R.color.bg_window);
                return decoration;
            }
        });
    }

    private void setRefresh(final boolean refresh) {
        // Posted so it runs on the UI thread after the view is ready. While a refresh starts, an
        // existing adapter loads no more pages; the refreshed data lets it load them again.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(refresh);
                if (refresh && salesProductAdapter != null)
                    salesProductAdapter.loadMoreEnd();
            }
        });
    }

    private void initView() {
        header.title(getString(R.string.activity_products)).autoCancel(this);
        // The header's right-hand text opens the add-product screen for this promotion and does
        // nothing when there is no promotion.
        TextView tvAdd = header.addRightText("新增", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (salesPromotionBean != null)
                    AddSalesProductActivity.open(mContext, salesPromotionBean);
            }
        });
        tvAdd.setTextColor(Color.parseColor("#e8e8e8"));
        tvAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        Drawable drawable= getResources().getDrawable(R.drawable.xinzeng);
        // Compound drawables need explicit bounds; here they are the drawable's minimum size,
        // placed above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAdd.setCompoundDrawables(null, drawable, null,null);
        tvAdd.setPadding(10,2,10,2);
    }


    private void loadExtras() {
        salesPromotionBean = (SalesPromotionBean) getIntent().getSerializableExtra("sales_promotion_bean");
        if (salesPromotionBean != null) {
            activity_id = salesPromotionBean.getActivity_id();
            trade_begin = salesPromotionBean.getTrade_beginOrigin();
        }
        swipeRefresh.setColorSchemeColors(MyApplication.getAppResouse().getColor(R.color.colorPrimary), MyApplication.getAppResouse().getColor(R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(this);
        // The spinner is shown before the first request so the initial load looks like a refresh;
        // handleRefresh turns it off.
        swipeRefresh.setRefreshing(true);
    }


    /**
     * Passes the promotion as a serializable extra under the key that loadExtras reads back.
     */
    public static void open(Context context,SalesPromotionBean salesPromotionBean) {
        Intent intent = new Intent(context, ProductsActivity.class);
        intent.putExtra("sales_promotion_bean",salesPromotionBean);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        isLoadMore = false;
        RequestData();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the request, so the request asks for the page after the last
        // one received.
        ++pageIndex;
        isLoadMore = true;
        RequestData();
    }
}
