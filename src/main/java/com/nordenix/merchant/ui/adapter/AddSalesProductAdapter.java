/*
 * Lists the products picked for a sales activity and lets the merchant change or drop each one's
 * participating quantity. convert binds each row and tags its count text, minus, plus and delete
 * views with the row position, the bean and an action string; one shared click listener reads
 * those tags back and opens the count dialog, sends a server update or asks to delete. A
 * successful update writes the new count into the backing list and redraws, and count events from
 * the RxManager bus do the same. The fields mCount, bean and position are shared by all rows and
 * hold whatever the last bind or click set.
 */
package com.nordenix.merchant.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.common.baserx.RxManager;
import com.nordenix.merchant.R;
import com.nordenix.merchant.data.ProductCountEvent;
import com.nordenix.merchant.ui.activity.ProductInfoActivity;
import com.nordenix.merchant.ui.activity.ProductsActivity;
import com.nordenix.merchant.ui.dialog.CountDialog;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.SalesProductBean;

import java.util.List;

import rx.functions.Action1;

public class AddSalesProductAdapter extends BaseQuickAdapter<SalesProductBean, BaseViewHolder> {
    /**
     * Holds the add_product_count subscription registered in the constructor.
     */
    public RxManager mRxManager;
    /**
     * Starts at 1 but is overwritten from sarpproductnum on every bind and every click, so
     * requestNet must only run after onClick has reset it from the tapped row.
     */
    private int mCount = 1;
    public static final int ADD = 4;//数量加
    public static final int SUB = 5;//数量减
    private TextView mTvCount;
    /**
     * Kept alongside the list given to the base adapter; handleCount and the bus handler change
     * beans through it by position.
     */
    private List<SalesProductBean> data; //数据
    private int position; //点击的item位置
    private SalesProductBean bean;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every action view gets these three tags in convert; the row view has no tag_id and
            // uses mOnItemClickListener instead.
            String id = (String) view.getTag(R.id.tag_id);
            position = (int) view.getTag(R.id.tag_position);
            final SalesProductBean item = (SalesProductBean) view.getTag(R.id.tag_bean);
            // Resetting bean and mCount from the tapped row is required, because convert leaves
            // them on the last bound row and requestNet reads both.
            bean = item;
            mCount = Integer.parseInt(item.getSarpproductnum());
            switch (id) {
                case "count":
                    new CountDialog(mContext, mCount, item, position, CountDialog.AddSalesProductAdapter).show();
                    break;
                case "remove": //数量减
                    requestNet(SUB, view);
                    break;

                case "add": //数量加
                    requestNet(ADD, view);
                    break;
                case "delete":
                    showDialog(position, item);
                    break;
                default:
                    break;
            }
        }
    };

    public AddSalesProductAdapter(@Nullable List<SalesProductBean> data) {
        super(R.layout.item_add_sales_product, data);
        this.data = data;
        mRxManager = new RxManager();
        // Each event carries a position and a new count: a count of 0 removes that row, any other
        // count is stored as its sarpproductnum, e.g. position 2 with count 25 sets row 2 to "25"
        // and redraws.
        mRxManager.on("add_product_count", new Action1<ProductCountEvent>() {
            @Override
            public void call(ProductCountEvent event) {
                mCount = event.getCount();
                if (mCount == 0) {
                    remove(event.getPosition());
                    notifyDataSetChanged();
                } else {
                    data.get(event.getPosition()).setSarpproductnum(String.valueOf(mCount));
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, SalesProductBean item) {
        bean = item;
        ImageView sales_product_iv = helper.getView(R.id.iv_sales_product);
        Glide.with(mContext).load(item.getImg_url())
                .asBitmap().into(sales_product_iv);

        //活动商品名称
        helper.setText(R.id.tv_sales_product_name, item.getName());
        //线上可售数量
        helper.setText(R.id.tv_on_the_amount, mContext.getString(R.string.on_the_amount, item.getV_num()));
        //原价
        helper.setText(R.id.tv_origin_price, mContext.getString(R.string.amount, item.getOffline_price()));

        // sarpproductnum holds the participating count as a decimal string and must parse as an
        // int for the row to bind.
        mCount = Integer.parseInt(item.getSarpproductnum());
        //参与数量
        mTvCount = helper.getView(R.id.tv_count);
        mTvCount.setText(String.valueOf(mCount));
        // Layout position at bind time; each removal is followed by notifyDataSetChanged, which
        // rebinds and refreshes these position tags.
        mTvCount.setTag(R.id.tag_position, helper.getLayoutPosition());
        mTvCount.setTag(R.id.tag_bean, item);
        mTvCount.setTag(R.id.tag_id, "count");
        mTvCount.setOnClickListener(mOnClickListener);

        //删除
        ImageView delete = helper.getView(R.id.iv_delete);
        delete.setTag(R.id.tag_position, helper.getLayoutPosition());
        delete.setTag(R.id.tag_bean, item);
        delete.setTag(R.id.tag_id, "delete");
        delete.setOnClickListener(mOnClickListener);

        //数量减
        ImageView remove = helper.getView(R.id.imv_remove);
        remove.setTag(R.id.tag_position, helper.getLayoutPosition());
        remove.setTag(R.id.tag_bean, item);
        remove.setTag(R.id.tag_id, "remove");
        remove.setOnClickListener(mOnClickListener);
        //数量加
        ImageView add = helper.getView(R.id.imv_add);
        add.setTag(R.id.tag_position, helper.getLayoutPosition());
        add.setTag(R.id.tag_bean, item);
        add.setTag(R.id.tag_id, "add");
        add.setOnClickListener(mOnClickListener);

        RelativeLayout main = helper.getView(R.id.main);
        main.setTag(R.id.tag_position, helper.getLayoutPosition());
        main.setTag(R.id.tag_bean, item);
        // The row itself opens the product details, passing its bean and position, rather than
        // going through the action listener.
        main.setOnClickListener(mOnItemClickListener);
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SalesProductBean bean = (SalesProductBean) v.getTag(R.id.tag_bean);
            int position = (int) v.getTag(R.id.tag_position);
            ProductInfoActivity.open(mContext, bean, position, ProductInfoActivity.AddSalesProductAdapter);
        }
    };

    /**
     * Confirming sends a count of 0 for the product in the current activity; the row is removed
     * only after the server reports success, so a failed request leaves the list as it was.
     */
    private void showDialog(final int position, final SalesProductBean item) {
        new MaterialDialog.Builder(mContext)
                .content("是否删除该商品,不参加本次活动")
                .positiveText(mContext.getString(R.string.confirm))
                .negativeText(mContext.getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AccountUtil.updateSalesProduct(ProductsActivity.activity_id, item.getProductid(), 0, new SimpleSubscriber() {
                            @Override
                            protected void _onNext(Object o) {
                                ToastUtil.show("删除成功");
                                remove(position);
                                notifyDataSetChanged();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Requests the current count plus or minus one, within two limits. Example with count 20 and
     * v_num 30: ADD sends 21, while SUB gives 19, shows the minimum-20 toast and sends nothing.
     * The tapped button stays disabled while its request runs, so repeated taps don't send several
     * steps at once.
     */
    private void requestNet(final int handleType, final View button) {
        // The ceiling is checked before the 20 minimum, e.g. with v_num "15" and count 20, ADD
        // gives 21 and shows the ceiling toast, while SUB gives 19 and shows the minimum toast.
        final int requestCount = handleType == ADD ? mCount + 1 : mCount - 1;
        // Copied now because the shared position field changes if another row is tapped before the
        // reply arrives.
        final int tappedPosition = position;
        //判断是否超过最大值
        if(requestCount > Integer.parseInt(bean.getV_num())){
            ToastUtil.show("不可超过上架量");
        }else if(requestCount < 20){
            ToastUtil.show("活动商品数量,不可少于20");
        }else if (requestCount > 0) {
            button.setEnabled(false);
            // Sends the new total count, not the step; the local count changes only in _onNext, so
            // the display waits for the server.
            AccountUtil.updateSalesProduct(ProductsActivity.activity_id, bean.getProductid(), requestCount, new SimpleSubscriber() {
                @Override
                protected void _onNext(Object o) {
                    button.setEnabled(true);
                    handleCount(tappedPosition, requestCount);
                }

                @Override
                protected void _onError(String message) {
                    // Keeps the base subscriber's error handling, then re-enables the button so
                    // the step can be retried; the count stays as it was.
                    super._onError(message);
                    button.setEnabled(true);
                }
            });
        }
    }

    //更新数量
    private void handleCount(int position, int count) {
        // Writes the count this request sent back to the bean at its tapped position, so the next
        // convert and the next tap read the new value.
        data.get(position).setSarpproductnum(String.valueOf(count));
        notifyDataSetChanged();
    }
}
