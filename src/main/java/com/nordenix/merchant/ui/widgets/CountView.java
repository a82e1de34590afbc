/*
 * A minus, count and plus control for one product in a sales activity, where each tap asks the
 * server to set the product's quantity and the shown count changes only when the server accepts
 * it. setData loads the product's id, listed amount, type and status from a SalesProductBean; the
 * bound icons call onAddOrSubClick, which passes ADD or SUB to requestNet. requestNet checks the
 * new total against the listed amount and the product type, sends it with
 * ProductsActivity.activity_id, and on success handleCount stores and shows it. Stepping below
 * zero sends nothing and goes to the OnCountChangedListener instead.
 */
package com.nordenix.merchant.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.activity.ProductsActivity;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.SalesProductBean;

public class CountView extends LinearLayout {

    public static final int MIN_COUNT = 0;
    public static final int MAX_COUNT = 100000;

    /**
     * Step kinds passed to requestNet and to OnCountChangedListener.
     */
    public static final int ADD = 4;

    public static final int SUB = 5;
    //是否显示减出来时，可左右移动的动画
    private boolean mIsShowDismissAnim = true;
    private boolean mShowAnim = true;
    private boolean mShowInstant = true;


    @BindView(R.id.imv_remove)
    ImageView mImvRemove;

    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.imv_add)
    ImageView mImvAdd;
    /**
     * Count last confirmed by the server or set through setCount; requestNet steps from this
     * value, not from the text on screen.
     */
    private int mCount = 0;
    private OnCountChangedListener mListener;
    private String productId;
    private int amount;//服务端的总上架数量
    private int product_typeid;
    private int sarpstatus;
    boolean showDialog = false;
    private AnimatorListenerAdapter mAnimatorListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationStart(Animator animation) {
            //在图片快要被减去的时候，可见
            mImvRemove.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }
    };

    public CountView(Context context) {
        super(context);
        init(context);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void setShowInstant(boolean showInstant) {
        this.mShowInstant = showInstant;

    }

    private void init(Context context) {


        inflate(context, R.layout.custom_add_sub_edit, this);
        ButterKnife.bind(this);

        mTvCount.setText(String.valueOf(mCount));
    }

    /**
     * Integer.parseInt throws NumberFormatException if any of these three strings is null or not a
     * whole number. A product_typeid of 1 makes requestNet refuse every step with a toast.
     */
    public void setData(SalesProductBean bean) {
        this.productId = bean.getProductid();
        this.amount = Integer.parseInt(bean.getV_num());
        this.product_typeid = Integer.parseInt(bean.getProduct_typeid());  //1 烟类商品!!!
        this.sarpstatus = Integer.parseInt(bean.getSarpstatus());

    }

    @OnClick({R.id.imv_remove, R.id.imv_add})
    void onAddOrSubClick(View view) {
        switch (view.getId()) {
            case R.id.imv_remove:
                requestNet(SUB);
                break;

            case R.id.imv_add:
                requestNet(ADD);
                break;
        }
    }

    private void requestNet(final int handleType) {
        // The checks run in order and the first match wins. With amount 0, plus from 0 gives 1,
        // which trips the over-amount check before the amount-zero one, while minus from 0 gives
        // -1 and shows the amount-zero message. With mCount 3 and amount 5, plus sends 4 and shows
        // 4 once the server replies.
        final int requestCount = handleType == ADD ? mCount + 1 : mCount - 1;
        if (requestCount > amount) {
            ToastUtil.show("不可超过上架量");
        } else if (requestCount == -9999) {//-9999 代表此商品已存在
            ToastUtil.show("此商品已存在");
        } else if (amount == 0) {
            ToastUtil.show("此商品上架量为0，请先修改");
        } else if (product_typeid == 1) {
            ToastUtil.show("烟类不可参加此活动");
        } else if (requestCount == -1) {
            // Minus at zero sends no request; the listener gets the unchanged count together with
            // SUB.
            if (mListener != null) {
                mListener.onCountChange(mCount, SUB);
            }
        } else if (requestCount > -1) {
            //添加商品
            AccountUtil.updateSalesProduct(ProductsActivity.activity_id, productId, requestCount, new SimpleSubscriber() {
                @Override
                protected void _onNext(Object o) {
                    //更新UI: the total this request sent, so two quick taps that sent the
                    // same total show it once
                    handleCount(requestCount);

                }
            });

        }
    }

    private void handleCount(int count) {
        mCount = count;
        mTvCount.setText(String.valueOf(mCount));

    }


    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        // Only the field changes; the text keeps its old value until the next accepted step.
        this.mCount = count;
    }

    public void setShowAnim(boolean show) {
        mShowAnim = show;
    }

    /**
     * Slides the minus icon in from two plus-icon widths to the right while fading it in and
     * spinning it two full turns, over 500 ms; the shared listener makes it visible as the
     * animation starts.
     */
    private void loadShowAnimation() {
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(
                "alpha", 0f, 1f);
        PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofFloat(
                "translationX", mImvAdd.getWidth() * 2, 0f);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat(
                "rotation", 0f, 720f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                mImvRemove, pvhAlpha, pvhTranslationX, pvhRotation).setDuration(500);
        animator.addListener(mAnimatorListener);
        animator.start();
    }

    /**
     * Reverse of loadShowAnimation: the minus icon fades out and slides right while unwinding the
     * two turns, over the same 500 ms.
     */
    private void loadHiddenAnimation() {
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(
                "alpha", 1f, 0f);
        PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofFloat(
                "translationX", 0f, mImvAdd.getWidth() * 2);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat(
                "rotation", 720f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                mImvRemove, pvhAlpha, pvhTranslationX, pvhRotation).setDuration(500);
        animator.addListener(mAnimatorListener);
        animator.start();
    }

    public void setListener(OnCountChangedListener listener) {
        this.mListener = listener;
    }

    public interface OnCountChangedListener {
        /**
         * handleType is ADD or SUB.
         */
        void onCountChange(int count, int handleType);
    }

}
