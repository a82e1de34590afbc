/*
 * Lists the merchant's sales promotions and reloads the whole list whenever "event_sales_apply" is
 * posted on the bus. initView sets the header, a vertical layout and an 8dp divider in the window
 * background colour under each row. initData fetches the list and shows it through a new
 * SalesPromotionAdapter, or shows the empty tip when nothing comes back. Each load builds a fresh
 * adapter instead of updating the old one.
 */
package com.nordenix.merchant.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.common.commonwidget.LoadingTip;
import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.adapter.SalesPromotionAdapter;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.ui.widgets.UniversalItemDecoration;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.PixelUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.SalesPromotionBean;

import java.util.List;

import rx.functions.Action1;

public class SalesPromotionActivity extends BaseActivity {

    @BindView(R.id.header)
    HeaderLayout header;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loadedTip)
    LoadingTip loadedTip;

    /**
     * Replaced on every non-empty load and never updated in place.
     */
    private BaseQuickAdapter<SalesPromotionBean, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_promotion);
        ButterKnife.bind(this);
        initView();
        initData();
        // The event's payload is ignored; any post triggers a full reload.
        mRxManager.on("event_sales_apply", new Action1<String>() {
            @Override
            public void call(String aVoid) {
                initData();
            }
        });
    }

    private void initData() {

        AccountUtil.getSalesPromotion(new SimpleSubscriber<List<SalesPromotionBean>>(mContext,true) {
            @Override
            protected void _onNext(List<SalesPromotionBean> salesPromotionBeans) {
                loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                // A null or empty result shows the empty tip and takes away the rows of an earlier
                // load.
                if (salesPromotionBeans == null || salesPromotionBeans.size() <= 0) {
                    // Removing the adapter clears rows left over from an earlier load.
                    recyclerView.setAdapter(null);
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
                }else{
                    if (salesPromotionBeans.size()>0){
                        // A new adapter per load resets the scroll position to the top.
                        mAdapter=new SalesPromotionAdapter(salesPromotionBeans);
                        recyclerView.setAdapter(mAdapter);
                    }

                }
            }
        });
    }

    private void initView() {
        header.title(getString(R.string.sales_promotion_activity)).autoCancel(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The decoration is added once here rather than in initData, so reloads do not stack extra
        // dividers.
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.bottom = PixelUtil.dp2px(8);
                decoration.decorationColor = getResources().getColor(R.color.bg_window);
                return decoration;
            }
        });
    }
}
