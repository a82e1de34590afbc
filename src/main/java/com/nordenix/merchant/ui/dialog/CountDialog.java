/*
 * Lets the user set how many units of a product join a sales activity, starting from the count
 * passed in. The minus and plus buttons step the count by one through handleCount, and confirm
 * re-checks the typed value. Both refuse a change with a toast when the listed quantity is under
 * 20, the count exceeds it, the product type is 1, or the count is below the minimum for the entry
 * point. From AddSalesProductAdapter a confirmed change goes to the server first; from
 * ProductInfoActivitys it is only posted on RxBus as add_product_count with the item position.
 */
package com.nordenix.merchant.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nordenix.common.baserx.RxBus;
import com.nordenix.merchant.R;
import com.nordenix.merchant.data.ProductCountEvent;
import com.nordenix.merchant.ui.activity.ProductInfoActivity;
import com.nordenix.merchant.ui.activity.ProductsActivity;
import com.nordenix.merchant.ui.widgets.BaseDialog;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.SalesProductBean;

/**
 * 输入商品数量Dialog
 */

public class CountDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Values for enterType that tell which screen opened the dialog; they pick the minimum-count
     * rule and decide whether confirm calls the server.
     */
    public static int AddSalesProductAdapter = 0x100;
    public static int ProductInfoActivitys = 0x101;
    public static final int ADD = 0x4;
    public static final int SUB = 0x5;

    EditText salesProductTotalEt;
    ImageView imvRemove;
    ImageView imvAdd;
    TextView tvCancel;
    TextView tvConfirm;
    private Context mContext;
    private int mCount;
    /**
     * Count at opening; confirming the same value just dismisses, with no request and no event.
     */
    private int originCount;
    /**
     * May be null, in which case handleCount does nothing and confirm skips the listed-quantity
     * and product-type checks.
     */
    private SalesProductBean bean;
    private int position;
    private int enterType;

    public CountDialog(Context context, int count, SalesProductBean bean, int postion, int enterType) {
        super(context);
        mContext = context;
        this.mCount = count;
        this.bean = bean;
        this.position = postion;
        this.enterType = enterType;
        getDialog().setCancelable(true);

        // salesProductTotalEt is used here, so it has to be bound by initView, through
        // getDefaultView, before this line runs.
        originCount = mCount;
        salesProductTotalEt.setText(String.valueOf(mCount));
        salesProductTotalEt.setSelection(String.valueOf(mCount).length());
        salesProductTotalEt.clearFocus();
    }

    @Override
    protected View getDefaultView(Context context) {
        View view = View.inflate(context, R.layout.dialog_count, null);
        initView(view);
        return view;
    }

    private void initView(View view) {

        salesProductTotalEt = view.findViewById(R.id.sales_product_total_et);
        imvRemove = view.findViewById(R.id.imv_remove);
        imvAdd = view.findViewById(R.id.imv_add);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvConfirm = view.findViewById(R.id.tv_confirm);


        imvRemove.setOnClickListener(this);
        imvAdd.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and leaves mCount
     * unchanged. Example: with v_num 25 and count 20, SUB gives 19. From AddSalesProductAdapter
     * that is refused. From ProductInfoActivitys with enterWay SalesProductAdapter it is accepted,
     * and that path stops only below 0.
     */
    private void handleCount(int handleType) {
        if (null != bean) {
            int requestCount = (handleType == ADD) ? mCount + 1 : mCount - 1;
            // parseInt throws NumberFormatException if v_num or product_typeid is not a decimal
            // integer.
            if (Integer.parseInt(bean.getV_num()) < 20) { //上架不足20
                ToastUtil.show("上架量小于20,请先修改");
            } else if (requestCount > Integer.parseInt(bean.getV_num())) {//参加数量 > 上架数量
                ToastUtil.show("不可超过上架量");
            } else if (Integer.parseInt(bean.getProduct_typeid()) == 1) {//商品类型 烟类
                ToastUtil.show("烟类不可参加此活动");
            } else {
                if (enterType == AddSalesProductAdapter) {
                    if (requestCount < 20) {
                        ToastUtil.show("活动商品数量,不可少于20");
                        return;
                    }
                } else if (enterType == ProductInfoActivitys) {
                    if (requestCount < 20 && ProductInfoActivity.enterWay == ProductInfoActivity.AddSalesProductAdapter) {
                        ToastUtil.show("活动商品数量,不可少于20");
                        return;
                    }
                    if (requestCount < 0 && ProductInfoActivity.enterWay == ProductInfoActivity.SalesProductAdapter) {
                        ToastUtil.show("亲,不能再少了");
                        return;
                    }
                }
                mCount = requestCount;
                salesProductTotalEt.setText(String.valueOf(mCount));
                // Keeps the cursor after the last digit of the new value.
                salesProductTotalEt.setSelection(String.valueOf(mCount).length());
            }
        }
    }

    /**
     * Saves mCount for this product under ProductsActivity.activity_id. Only a successful reply
     * dismisses the dialog and posts the new count with its position, so the dialog stays open
     * when no success arrives.
     */
    private void requestData() {
        AccountUtil.updateSalesProduct(ProductsActivity.activity_id, bean.getProductid(), mCount, new SimpleSubscriber(mContext, true) {
            @Override
            protected void _onNext(Object o) {
                CountDialog.this.dismiss();
                RxBus.getInstance().post("add_product_count", new ProductCountEvent(position, mCount));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: //取消
                dismiss();
                break;
            case R.id.imv_remove: //减一
                handleCount(SUB);
                break;
            case R.id.imv_add: //加一
                handleCount(ADD);
                break;
            case R.id.tv_confirm: //确认
                // The field takes digits only; an empty field is refused with a toast.
                if (TextUtils.isEmpty(salesProductTotalEt.getText())) {
                    ToastUtil.show("请输入商品数量");
                    return;
                }
                // mCount takes the typed value before validation, so after a refused confirm the
                // plus and minus buttons step from the typed number, not from the last accepted
                // one.
                mCount = Integer.parseInt(salesProductTotalEt.getText().toString());
                // A typed count meets the listed-quantity and product-type rules of the +/- buttons.
                if (null != bean) {
                    if (Integer.parseInt(bean.getV_num()) < 20) {
                        ToastUtil.show("上架量小于20,请先修改");
                        return;
                    } else if (mCount > Integer.parseInt(bean.getV_num())) {
                        ToastUtil.show("不可超过上架量");
                        return;
                    } else if (Integer.parseInt(bean.getProduct_typeid()) == 1) {
                        ToastUtil.show("烟类不可参加此活动");
                        return;
                    }
                }
                if (enterType == AddSalesProductAdapter) {
                    // From this entry point, 0 means dropping the product from the activity; once
                    // the user confirms, the 0 is sent to the server like any other count.
                    if (mCount == 0) {
                        new MaterialDialog.Builder(mContext)
                                .content("是否删除该商品,不参加本次活动")
                                .positiveText(mContext.getString(R.string.confirm))
                                .negativeText(mContext.getString(R.string.cancel))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        requestData();
                                    }
                                }).show();
                    } else {
                        // Counts from 1 to 19 are refused here, since 0 was handled above as
                        // removal.
                        if (mCount < 20) {
                            ToastUtil.show("活动商品数量,不可少于20");
                            return;
                        }
                        if (originCount == mCount) {
                            dismiss();
                            return;
                        }
                        requestData();
                    }
                } else if (enterType == ProductInfoActivitys) {
                    if (mCount < 20 && ProductInfoActivity.enterWay == ProductInfoActivity.AddSalesProductAdapter) {
                        ToastUtil.show("活动商品数量,不可少于20");
                        return;
                    }
                    if (mCount < 0 && ProductInfoActivity.enterWay == ProductInfoActivity.SalesProductAdapter) {
                        ToastUtil.show("亲,不能再少了");
                        return;
                    }
                    if (originCount == mCount) {
                        dismiss();
                        return;
                    }
                    dismiss();
                    RxBus.getInstance().post("add_product_count", new ProductCountEvent(position, mCount));
                }
                break;
        }
    }
}
