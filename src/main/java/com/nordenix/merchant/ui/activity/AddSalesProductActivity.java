/*
 * Lets a merchant add products to the promotion whose id is held in ProductsActivity.activity_id,
 * found by typing a keyword or by scanning a barcode, and lists the products added so far. Two
 * frames take turns on screen: flAdd holds the added list, flSearch holds results, and setChange
 * goes back to the added list. Keyword search fetches 10 results at a time through onRefresh and
 * onLoadMoreRequested, which both call initData. A barcode arriving on the "product_barcode" event
 * fills a separate adapter on the same results list. Tapping an eligible result asks for
 * confirmation, sends an update with quantity 20, and on success appends the product to addList.
 */
package com.nordenix.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordenix.common.commonwidget.LoadingTip;
import com.nordenix.merchant.R;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.ui.adapter.AddSalesProductAdapter;
import com.nordenix.merchant.ui.adapter.SearchSalesProductAdapter;
import com.nordenix.merchant.ui.adapter.SweepYardSalesProductAdapter;
import com.nordenix.merchant.ui.widgets.ClearEditText;
import com.nordenix.merchant.ui.widgets.CustomLoadMoreView;
import com.nordenix.merchant.ui.widgets.UniversalItemDecoration;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.PixelUtil;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.merchant.util.ui.UIutil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.SalesProductBean;
import com.nordenix.ntk_c.bean.SalesPromotionBean;
import com.nordenix.ntk_c.utils.SegmentationUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Acts as the pull-to-refresh listener of swipeRefresh and the load-more listener of the keyword
 * results adapter. Both callbacks reset or advance paging state before querying.
 */
public class AddSalesProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.tv_sweep_yard)
    TextView tvSweepYard;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.search_recycler_view)
    RecyclerView searchRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.add_loadedTip)
    LoadingTip addLoadedTip;
    @BindView(R.id.search_loadedTip)
    LoadingTip searchLoadedTip;
    @BindView(R.id.fl_add)
    FrameLayout flAdd;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;

    /**
     * Holds keyword results and is the only adapter here that loads more pages. It shares
     * searchRecyclerView with the barcode adapter, and whichever was set last is the one shown.
     */
    private SearchSalesProductAdapter searchSalesProductAdapter;
    /**
     * Holds barcode results, which come as a single page of up to 10 with no paging.
     */
    private SweepYardSalesProductAdapter sweepYardSalesProductAdapter;
    /**
     * Created on the first successful add and refreshed with addList after each later one.
     */
    private AddSalesProductAdapter addSalesProductAdapter;


    /**
     * Tells initData's callback whether to append (handleLoadMore) or replace (handleRefresh).
     * onLoadMoreRequested sets it, and onRefresh and handleLoadMore clear it.
     */
    private boolean isLoadMore = false;
    /**
     * Page requested next from getSalesProducts. onRefresh sets it to 0 and each load-more request
     * adds one.
     */
    public int pageIndex = 0;

    /**
     * Trimmed keyword from the last submitted search, reused for every page of that search.
     */
    private String mSearchKey;
    /**
     * Grows only after an update call succeeds, and nothing in this class removes entries.
     */
    private List<SalesProductBean> addList = new ArrayList<>();//被添加的商品
    /**
     * Tapped positions are looked up in this list, so it must match what the visible results
     * adapter shows. Barcode results and non-empty first keyword pages replace it.
     */
    private List<SalesProductBean> salesProductBeens = new ArrayList<>();

    /**
     * Starts this screen with the promotion bean attached as the "sales_promotion_bean" extra.
     */
    public static void open(Context context, SalesPromotionBean salesPromotionBean) {
        Intent intent = new Intent(context, AddSalesProductActivity.class);
        intent.putExtra("sales_promotion_bean", salesPromotionBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sales_product);
        ButterKnife.bind(this);
        // initView must run after ButterKnife.bind, because it uses the bound views.
        initView();
        // While the search box has focus, the scan button is swapped for the cancel button, and
        // losing focus swaps them back.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvSweepYard.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.VISIBLE);
                } else {
                    tvSweepYard.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.GONE);
                }
            }
        });

        //扫码后按条码查询商品
        mRxManager.on("product_barcode", new Action1<String>() {
            @Override
            public void call(String barcode) {
                // A barcode query sends an empty keyword and asks for the first page of 10.
                AccountUtil.getSalesProducts("", barcode, ProductsActivity.activity_id, 10, 0, new SimpleSubscriber<List<SalesProductBean>>(mContext, false) {
                    @Override
                    protected void _onNext(List<SalesProductBean> salesProductBeen) {
                        flSearch.setVisibility(View.VISIBLE);
                        flAdd.setVisibility(View.GONE);
                        searchLoadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                        // The box is made unfocusable so the scanned text can't be edited into a
                        // keyword. setChange makes it focusable again.
                        etSearch.setFocusable(false);
                        etSearch.setText(SegmentationUtils.getSegmentationResult(barcode));
                        // From now on the right-hand button shows the re-scan label, and
                        // onViewClicked reopens the camera when it carries that label.
                        tvCancel.setText(getString(R.string.heavy_brush));
                        tvSweepYard.setVisibility(View.GONE);
                        tvCancel.setVisibility(View.VISIBLE);
                        // Pull-to-refresh reruns the keyword query, which would not match barcode
                        // results, so it stays off until setChange.
                        swipeRefresh.setEnabled(false);
                        if (salesProductBeen != null && salesProductBeen.size() > 0) {
                            salesProductBeens = salesProductBeen;
                            if (sweepYardSalesProductAdapter == null) {
                                sweepYardSalesProductAdapter = new SweepYardSalesProductAdapter(salesProductBeen);
                                searchRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                                searchRecyclerView.setAdapter(sweepYardSalesProductAdapter);
                                searchRecyclerView.addItemDecoration(new UniversalItemDecoration() {
                                    @Override
                                    public Decoration getItemOffsets(int position) {
                                        ColorDecoration decoration = new ColorDecoration();
                                        decoration.bottom = PixelUtil.dp2px(8);
                                        decoration.decorationColor = getResources().getColor(R.color.background);
                                        return decoration;
                                    }
                                });
                            } else {
                                sweepYardSalesProductAdapter.setNewData(salesProductBeen);
                                // A keyword search may have put its own adapter on the list since.
                                searchRecyclerView.setAdapter(sweepYardSalesProductAdapter);
                            }
                            // The listener is set again each time so it is bound to the current
                            // adapter.
                            sweepYardItemListener();
                        } else {
                            // An empty or null result keeps the earlier salesProductBeens and
                            // adapter, and shows only the empty tip.
                            searchLoadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
                        }
                    }
                });
            }
        });
    }


    /**
     * Barcode results get the same eligibility checks as keyword results. Each check parses a
     * string field with Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    private void sweepYardItemListener() {
        sweepYardSalesProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Checks run in order and the first one that matches shows its toast. A product
                // with v_num "15" is rejected on stock before its type or status is looked at.
                if (Integer.parseInt(salesProductBeens.get(position).getV_num()) < 20) {
                    ToastUtil.show("上架量小于20,请先修改");
                } else if (Integer.parseInt(salesProductBeens.get(position).getProduct_typeid()) == 1) {
                    ToastUtil.show("烟类不可参加此活动");
                } else if (isProductAdd(Integer.parseInt(salesProductBeens.get(position).getSarpstatus()))) {
                    ToastUtil.show("此商品已添加");
                } else {
                    showdialog(position, salesProductBeens);
                }

            }
        });
    }

    /**
     * 商品条目点击
     */
    private void ItemListener() {
        // Positions index the field salesProductBeens, not the adapter's data, so both must hold
        // the same items in the same order.
        searchSalesProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (Integer.parseInt(salesProductBeens.get(position).getV_num()) < 20) {
                    ToastUtil.show("上架量小于20,请先修改");
                } else if (Integer.parseInt(salesProductBeens.get(position).getProduct_typeid()) == 1) {
                    ToastUtil.show("烟类不可参加此活动");
                } else if (isProductAdd(Integer.parseInt(salesProductBeens.get(position).getSarpstatus()))) {
                    ToastUtil.show("此商品已添加");
                } else {
                    showdialog(position, salesProductBeens);
                }

            }
        });
    }

    /*
    点击条目弹出框
     */
    private void showdialog(final int position, final List<SalesProductBean> salesProductBeens) {
        // The list is passed in and captured as final, so the confirm callback uses the list that
        // was current when the dialog opened.
        new MaterialDialog.Builder(mContext)
                .content("是否确认参加本次活动")
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The screen goes back to the added list at once, before the update call
                        // answers.
                        setChange();
                        // The product joins addList, and the added-list adapter is created or
                        // refreshed, only once the update call reports success.
                        AccountUtil.updateSalesProduct(ProductsActivity.activity_id, salesProductBeens.get(position).getProductid(), 20, new SimpleSubscriber() {
                            @Override
                            protected void _onNext(Object o) {
                                addList.add(salesProductBeens.get(position));
                                //刷新列表
                                addLoadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                                // The product is already in addList as the same object, so setting
                                // the number before the adapter refresh shows 20 in the added
                                // list.
                                salesProductBeens.get(position).setSarpproductnum("20");
                                if (addSalesProductAdapter == null) {
                                    addSalesProductAdapter = new AddSalesProductAdapter(addList);
                                    recyclerView.setAdapter(addSalesProductAdapter);
                                } else {
                                    addSalesProductAdapter.setNewData(addList);
                                }
                            }
                        });
                    }
                }).show();
    }

    /**
     * 商品状态是否表示已添加
     *
     * @param status
     * @return
     */
    private boolean isProductAdd(int status) {
        // Statuses -1, 1, 2 and 4 mean added. Any other value, such as 0 or 3, lets the product be
        // offered.
        return status == -1 || status == 1 || status == 2 || status == 4;
    }

    private void initView() {
        // The added list starts empty, so its tip shows the empty state until the first success.
        addLoadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        //添加的list
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.bottom = PixelUtil.dp2px(8);
                decoration.decorationColor = getResources().getColor(R.color.background);
                return decoration;
            }
        });
        //下拉刷新
        swipeRefresh.setColorSchemeColors(MyApplication.getAppResouse().getColor(R.color.colorPrimary)
                , MyApplication.getAppResouse().getColor(R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-blank text starts a search. For whitespace-only
                // text, trim gives "" and false is returned, so the key event is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String trim = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(trim)) {
                        hideInputMethod();
                        flSearch.setVisibility(View.VISIBLE);
                        flAdd.setVisibility(View.GONE);
                        mSearchKey = trim;
                        // Shows the spinner and stops older results from paging before onRefresh
                        // queries page 0 with the new key.
                        setRefresh(true);
                        onRefresh();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sends the keyword with an empty barcode, the reverse of the barcode query, for page
     * pageIndex with 10 results per page.
     */
    private void initData() {
        //按关键字查询商品

        AccountUtil.getSalesProducts(mSearchKey, "", ProductsActivity.activity_id, 10, pageIndex, new SimpleSubscriber<List<SalesProductBean>>(mContext, false) {
            @Override
            protected void _onNext(List<SalesProductBean> salesProductBeen) {
                // 加载更多时数据追加到适配器列表中，不替换整个列表
                if (!isLoadMore && salesProductBeen != null && salesProductBeen.size() > 0)
                    salesProductBeens = salesProductBeen;
                // The loading tip is cleared for every answer, empty or not, before the result is
                // routed on isLoadMore.
                searchLoadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                if (isLoadMore) {
                    handleLoadMore(salesProductBeen);
                } else {
                    handleRefresh(salesProductBeen);
                }
            }
        });
    }

    private void handleLoadMore(List<SalesProductBean> salesProductBeen) {
        // Cleared first, so the next answer is treated as a refresh unless another load-more
        // request sets it again.
        isLoadMore = false;
        if (salesProductBeen != null && salesProductBeen.size() > 0) {
            searchSalesProductAdapter.loadMoreComplete();
            searchSalesProductAdapter.addData(salesProductBeen);
        } else {
            // An empty page ends paging. For example, pages 0 and 1 return 10 each, page 2 returns
            // none, and the adapter stops asking.
            searchSalesProductAdapter.loadMoreEnd();
        }
    }


    private void handleRefresh(List<SalesProductBean> salesProductBeen) {
        // Runs whether or not results came back, so the spinner always stops.
        setRefresh(false);
        if (salesProductBeen != null && salesProductBeen.size() > 0) {
            if (searchSalesProductAdapter == null) {
                initAdapter(salesProductBeen);
            } else {
                searchSalesProductAdapter.setNewData(salesProductBeen);
                // A barcode scan may have put its own adapter on the list since.
                searchRecyclerView.setAdapter(searchSalesProductAdapter);
            }
            // Called on every non-empty refresh, so the click listener stays on
            // searchSalesProductAdapter.
            ItemListener();
        } else {
            searchLoadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
    }

    private void initAdapter(List<SalesProductBean> salesProductBeen) {
        searchSalesProductAdapter = new SearchSalesProductAdapter(salesProductBeen);
        searchSalesProductAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Binding to searchRecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled near its end.
        searchSalesProductAdapter.setOnLoadMoreListener(this, searchRecyclerView);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        searchRecyclerView.setAdapter(searchSalesProductAdapter);
        // Each item gets an 8 dp bottom gap painted in the background color, the same spacing used
        // for the added list.
        searchRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.bottom = PixelUtil.dp2px(8);
                decoration.decorationColor = getResources().getColor(R.color.background);
                return decoration;
            }
        });
    }

    private void setRefresh(final boolean refresh) {
        // Posting runs the change on the view's message queue, after any pending layout. Calling
        // setRefreshing before layout may not show the spinner. While a refresh starts, the old
        // list loads no more pages; its new data lets it load them again.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(refresh);
                if (refresh && searchSalesProductAdapter != null)
                    searchSalesProductAdapter.loadMoreEnd();
            }
        });
    }


    @OnClick({R.id.back, R.id.tv_sweep_yard, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_sweep_yard:
                // The camera is opened with the fromAddSalesProduct flag, and the scanned code
                // comes back through the "product_barcode" subscription.
                UIutil.openCamera(mContext, ScanCaptureActivity.fromAddSalesProduct);

                break;
            case R.id.tv_cancel://扫码后的重刷  取消
                // One button does two jobs, chosen by its label: cancel leaves the search, and
                // re-scan opens the camera again.
                String rightTv = tvCancel.getText().toString().trim();
                if (rightTv.equals(getString(R.string.cancel))) {
                    // If nothing has been added, the added frame that setChange shows gets its
                    // empty tip.
                    if (addList.size() <= 0) {
                        addLoadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
                    }
                    setChange();
                } else if (rightTv.equals(getString(R.string.heavy_brush))) {
                    UIutil.openCamera(mContext, ScanCaptureActivity.fromAddSalesProduct);
                }

                break;
        }
    }

    /**
     * Returns the screen to its idle state of the added list, the scan button, and an empty,
     * focusable search box.
     */
    private void setChange() {
        tvSweepYard.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        etSearch.setText("");
        etSearch.clearFocus();
        // Focus is cleared first, so the focus listener also restores the scan button, and then
        // the box becomes focusable again.
        etSearch.setFocusable(true);
        flSearch.setVisibility(View.GONE);
        flAdd.setVisibility(View.VISIBLE);
        // A scan turned pull-to-refresh off for its results.
        swipeRefresh.setEnabled(true);
        hideInputMethod();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden unless the input method manager is active. The keyboard is closed
        // through the search box's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etSearch.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 0, and its answer replaces the list.
        pageIndex = 0;
        isLoadMore = false;
        initData();
    }

    @Override
    public void onLoadMoreRequested() {
        // After a refresh, pageIndex is 0, so the first load-more request asks for page 1 and the
        // next for page 2.
        pageIndex++;
        isLoadMore = true;
        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts "event_sales_product_update" with an empty payload after the default back
        // handling, so subscribers of that event can reload the promotion's products.
        mRxManager.post("event_sales_product_update", "");
    }
}
