/*
 * Shows one activity product's details and lets the merchant change or drop its quantity in the
 * activity. onCreate reads the extras written by open, picks the header action label from the
 * entry mode and product status, then fetches the full product record, which is kept in bean and
 * fills the views. mCount holds the quantity being edited and originCount the fetched one. The
 * header button switches between edit and complete, showing the +/- buttons; complete sends the
 * new count, delete confirms and sends -1. Results are broadcast through mRxManager as
 * "add_product_count" and "event_sales_product_update".
 */
package com.nordenix.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.nordenix.merchant.R;
import com.nordenix.merchant.data.ProductCountEvent;
import com.nordenix.merchant.ui.dialog.CountDialog;
import com.nordenix.merchant.ui.widgets.ProductInfoItem;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.DateFormatUtil;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.SalesProductBean;

import rx.functions.Action1;

public class ProductInfoActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.sales_product_total_tv)
    TextView salesProductTotalTv;
    @BindView(R.id.on_the_amount_tv)
    TextView onTheAmountTv;
    @BindView(R.id.sales_product_remain_tv)
    TextView salesProductRemainTv;
    @BindView(R.id.product_icon_iv)
    ImageView productIconIv;
    @BindView(R.id.pit_product_inventory)
    ProductInfoItem pitProductInventory;
    @BindView(R.id.imv_remove)
    ImageView imvRemove;
    @BindView(R.id.imv_add)
    ImageView imvAdd;
    @BindView(R.id.pit_product_name)
    ProductInfoItem pitProductName;
    @BindView(R.id.pit_product_promotion_price)
    ProductInfoItem pitProductPromotionPrice;
    @BindView(R.id.pit_product_origin_price)
    ProductInfoItem pitProductOriginPrice;
    @BindView(R.id.pit_product_category)
    ProductInfoItem pitProductCategory;
    @BindView(R.id.pit_product_coding)
    ProductInfoItem pitProductCoding;
    @BindView(R.id.pit_product_barcode)
    ProductInfoItem pitProductBarcode;
    /**
     * Record passed in the intent; only its sarpstatus and productid are read here, while bean
     * holds the record fetched from the server and drives the display and the count checks.
     */
    private SalesProductBean salesProductBean;
    /**
     * Quantity being edited, shown in salesProductTotalTv and sent by requestData; originCount
     * keeps the fetched value so complete can tell whether anything changed.
     */
    private int mCount;
    private int originCount;
    private SalesProductBean bean;
    /**
     * Values passed to handleCount; any value other than ADD is treated as a decrement.
     */
    private int SUB = 1, ADD = 2;
    private int position;
    /**
     * Static, so it holds the entry mode of the most recently created instance; loadExtras
     * overwrites it from the intent and defaults to 0, which matches neither mode constant.
     */
    public static int enterWay = 0;
    /**
     * The two entry modes compared against enterWay; they are distinct values, since 0x30 is 48.
     */
    public static int AddSalesProductAdapter = 0x30, SalesProductAdapter = 49;
    /**
     * Sent with the fetch request: 1 for AddSalesProductAdapter entry, 2 for SalesProductAdapter
     * entry, and 0 for any other mode.
     */
    private int ishowallpro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);
        ButterKnife.bind(this);

        // loadExtras must run first, because initView parses salesProductBean's status and
        // initData needs its product id and ishowallpro.
        loadExtras();
        initView();
        initData();


        // Replaces mCount and the shown total when an "add_product_count" event arrives;
        // requestData posts this event too. originCount is not touched, so a count set this way is
        // seen as a change on complete.
        mRxManager.on("add_product_count", new Action1<ProductCountEvent>() {
            @Override
            public void call(ProductCountEvent event) {
                mCount = event.getCount();
                salesProductTotalTv.setText(String.valueOf(mCount));
            }
        });
    }

    /**
     * From AddSalesProductAdapter the label is always edit. From SalesProductAdapter, status -1 or
     * 4 gives edit and 1 gives delete; status 2 compares the trade start time with now, giving
     * edit once the start has passed and delete before it. Any other status or mode leaves the
     * label from the layout.
     */
    private void initView() {
        int status = Integer.parseInt(salesProductBean.getSarpstatus());
        if (enterWay == AddSalesProductAdapter) {
            tvRight.setText(getString(R.string.edit));
        } else if (enterWay == SalesProductAdapter) {
            if (status == -1) {
                tvRight.setText(getString(R.string.edit));
            } else if (status == 1) {
                tvRight.setText(getString(R.string.delete));
            } else if (status == 2) {
                long currentT = System.currentTimeMillis();
                long tradeBeginTime = DateFormatUtil.StringToTimestamp(ProductsActivity.trade_begin);
                if (tradeBeginTime < currentT) {
                    tvRight.setText(getString(R.string.edit));
                } else if (tradeBeginTime >= currentT) {
                    tvRight.setText(getString(R.string.delete));
                }
            } else if (status == 4) {
                tvRight.setText(getString(R.string.edit));
            }
        }
    }

    /**
     * On success the fetched record replaces bean and fills the views. Until then bean is null, so
     * handleCount does nothing.
     */
    private void initData() {
        if (salesProductBean != null) {
            AccountUtil.getSalesProduct(salesProductBean.getProductid(), ishowallpro, ProductsActivity.activity_id,
                    new SimpleSubscriber<SalesProductBean>(mContext, true) {
                        @Override
                        protected void _onNext(SalesProductBean salesProductBeen) {
                            bean = salesProductBeen;
                            updateInfo(salesProductBeen);
                        }
                    });
        }
    }

    /**
     * Resets both mCount and originCount to the fetched quantity, so a later fetch would discard
     * unsent edits; a non-numeric quantity makes Integer.parseInt throw NumberFormatException.
     */
    private void updateInfo(SalesProductBean bean) {
        mCount = Integer.parseInt(bean.getSarpproductnum());
        originCount = mCount;
        //商品总库存
        salesProductTotalTv.setText(bean.getSarpproductnum());
        //已上架量
        onTheAmountTv.setText(mContext.getString(R.string.on_the_amount1, bean.getV_num()));
        //剩余量
        salesProductRemainTv.setText(bean.getSarpproductnum_sur());
        Glide.with(mContext).load(bean.getImg_url()).asBitmap().into(productIconIv);
        pitProductName.setSummary(bean.getName());
        pitProductPromotionPrice.setSummary(mContext.getString(R.string.amount, bean.getPrice()));
        pitProductOriginPrice.setSummary(mContext.getString(R.string.amount, bean.getOffline_price()));
        pitProductOriginPrice.setSummaryFlag();
        pitProductCategory.setSummary(bean.getNewtoptypeidname() + " / " + bean.getNewtypeidname());
        pitProductCoding.setSummary(bean.getProduct_code());
        pitProductBarcode.setSummary(bean.getBarcode());
        pitProductInventory.setSummary(bean.getTrue_num());
    }

    /**
     * position defaults to -1 when absent and is only passed on to CountDialog and
     * ProductCountEvent.
     */
    private void loadExtras() {
        salesProductBean = (SalesProductBean) getIntent().getSerializableExtra("sales_product_bean");
        position = getIntent().getIntExtra("position", -1);
        enterWay = getIntent().getIntExtra("enter_way", 0);
        if (enterWay == AddSalesProductAdapter) {
            ishowallpro = 1;
        } else if (enterWay == SalesProductAdapter) {
            ishowallpro = 2;
        }
    }

    @OnClick({R.id.back, R.id.tv_right, R.id.imv_remove, R.id.sales_product_total_tv, R.id.imv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_right:
                // The header label is the screen's only mode state: each branch reads it back to
                // decide what the tap means.
                String s = tvRight.getText().toString().trim();
                if (!TextUtils.isEmpty(s) && s.equals(getString(R.string.edit))) {
                    tvRight.setText(getString(R.string.complete));
                    imvRemove.setVisibility(View.VISIBLE);
                    imvAdd.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(s) && s.equals(getString(R.string.complete))) {
                    // An unchanged count ends edit mode and goes back without any request.
                    if (originCount == mCount) {
                        tvRight.setText(getString(R.string.edit));
                        imvRemove.setVisibility(View.INVISIBLE);
                        imvAdd.setVisibility(View.INVISIBLE);
                        onBackPressed();
                    } else {
                        // A count of 0 asks for confirmation before sending; any other changed
                        // count is sent at once.
                        if (mCount == 0) {
                            new MaterialDialog.Builder(mContext).content("是否删除该商品,不参加本次活动")
                                    .positiveText(mContext.getString(R.string.confirm))
                                    .negativeText(mContext.getString(R.string.cancel))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            requestData();
                                        }
                                    }).show();
                        } else
                            requestData();
                    }

                } else if (!TextUtils.isEmpty(s) && s.equals(getString(R.string.delete))) {
                    showDialog();
                }
                break;
            case R.id.imv_remove:
                handleCount(SUB);
                break;
            // Tapping the total opens CountDialog only while the label reads complete, passing the
            // current count, the fetched record and the list position.
            case R.id.sales_product_total_tv:
                String str = tvRight.getText().toString().trim();
                if (!TextUtils.isEmpty(str) && str.equals(getString(R.string.complete))) {
                    CountDialog dialog = new CountDialog(mContext, mCount, bean, position, CountDialog.ProductInfoActivitys);
                    dialog.show();
                }
                break;
            case R.id.imv_add:
                handleCount(ADD);
                break;
        }
    }

    /**
     * After confirmation sends -1 as the count for the passed-in product; on success it finishes
     * the screen and posts "event_sales_product_update" itself, since back is not used here.
     */
    private void showDialog() {
        new MaterialDialog.Builder(mContext).content("是否删除该商品,不参加本次活动")
                .positiveText(getString(R.string.confirm)).negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AccountUtil.updateSalesProduct(ProductsActivity.activity_id, salesProductBean.getProductid(), -1,
                                new SimpleSubscriber(mContext, true) {
                                    @Override
                                    protected void _onNext(Object o) {
                                        ToastUtil.show("删除成功");
                                        finish();
                                        mRxManager.post("event_sales_product_update", "");
                                    }
                                });
                    }
                }).show();
    }

    /**
     * Sends mCount for the fetched product, so bean must already be loaded. On success it leaves
     * edit mode and goes back, which posts "event_sales_product_update", then posts the new count
     * with its position.
     */
    private void requestData() {
        AccountUtil.updateSalesProduct(ProductsActivity.activity_id, bean.getProductid(), mCount, new SimpleSubscriber(mContext, true) {
            @Override
            protected void _onNext(Object o) {
                ToastUtil.show("修改成功");
                tvRight.setText(getString(R.string.edit));
                imvRemove.setVisibility(View.INVISIBLE);
                imvAdd.setVisibility(View.INVISIBLE);
                onBackPressed();

                mRxManager.post("add_product_count", new ProductCountEvent(position, mCount));
            }
        });
    }

    /**
     * Checks run in order, and the first match shows a toast and leaves mCount unchanged. Example:
     * entering via AddSalesProductAdapter with v_num 50, removing at mCount 20 gives newCount = 19, which
     * is refused. Adding at mCount 50 gives newCount = 51, which exceeds v_num and is refused.
     */
    private void handleCount(int handleType) {
        if (bean != null) {
            int newCount;
            if (handleType == ADD) {
                newCount = mCount + 1;
            } else {
                newCount = mCount - 1;
            }
            // Another example: entering via SalesProductAdapter with v_num 5 and mCount 0,
            // removing gives newCount = -1, refused by the last check, while adding gives 1, which
            // passes every check and becomes mCount. product_typeid 1 is refused whatever the
            // count.
            if (Integer.parseInt(bean.getV_num()) < 20 && enterWay == AddSalesProductAdapter) {
                ToastUtil.show("上架量小于20,请先修改");
            } else if (Integer.parseInt(bean.getV_num()) < 0 && enterWay == SalesProductAdapter) {
                ToastUtil.show("上架量小于0,请先修改");
            } else if (newCount > Integer.parseInt(bean.getV_num())) {
                ToastUtil.show("不可超过上架量");
            } else if (Integer.parseInt(bean.getProduct_typeid()) == 1) {
                ToastUtil.show("烟类不可参加此活动");
            } else if (newCount < 20 && enterWay == AddSalesProductAdapter) {
                ToastUtil.show("活动商品数量,不可少于20");
            } else if (newCount < 0 && enterWay == SalesProductAdapter) {
                ToastUtil.show("亲,不能再少了");
            } else {
                mCount = newCount;
                salesProductTotalTv.setText(String.valueOf(mCount));
            }
        }
    }

    /**
     * The extra keys here must match the ones read in loadExtras.
     */
    public static void open(Context context, SalesProductBean bean, int position, int enterWay) {
        Intent intent = new Intent(context, ProductInfoActivity.class);
        intent.putExtra("sales_product_bean", bean);
        intent.putExtra("position", position);
        intent.putExtra("enter_way", enterWay);
        context.startActivity(intent);
    }

    /**
     * Every exit through back, including both complete paths, posts "event_sales_product_update"
     * so listeners can refresh.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mRxManager.post("event_sales_product_update", "");
    }
}
