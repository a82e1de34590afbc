/*
 * Supplies BaseQuickAdapter's load-more footer: one layout with three child views, which the
 * library shows one at a time for the loading, failed and no-more states.
 */
package com.nordenix.ntk_c.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.nordenix.merchant.R;

/**
 * 列表底部加载更多: 加载中 / 加载失败(点击重试) / 没有更多
 */
public class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.widget_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.widget_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.widget_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.widget_load_more_end;
    }
}
