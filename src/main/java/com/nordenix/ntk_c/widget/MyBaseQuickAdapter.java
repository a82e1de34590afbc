/*
 * Wraps BaseQuickAdapter so subclasses bind each row with its item view at hand, and ties the
 * empty view and load-more footer to data arrival. setLoadingView works only when the RecyclerView
 * was given to the three-argument constructor. It installs a loading layout as the empty view, and
 * setNewData later switches that view from spinner to the no-data text. addData ends load-more on
 * a null or empty page and completes it otherwise, so callers can pass each page straight in.
 */
package com.nordenix.ntk_c.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordenix.merchant.R;

import java.util.Collection;
import java.util.List;

/**
 * BaseQuickAdapter 的简化: 子类在 convert(helper, itemView, bean) 里绑定一行.
 * setLoadingView 在首批数据到来前显示 "加载中", 数据到来后为空则显示 "暂无数据".
 * 加载更多由适配器自己收尾: addData 来了下一页则可继续加载, 空页则没有更多.
 */
public abstract class MyBaseQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private final RecyclerView mRecyclerView;
    private View mLoadingView;

    public MyBaseQuickAdapter(int layoutResId, List<T> data, RecyclerView recyclerView) {
        super(layoutResId, data);
        mRecyclerView = recyclerView;
    }

    public MyBaseQuickAdapter(int layoutResId, List<T> data) {
        this(layoutResId, data, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        convert(helper, helper.itemView, item);
    }

    protected abstract void convert(BaseViewHolder helper, View itemView, T bean);

    /**
     * 列表为空时显示加载中 (需构造时传入 RecyclerView)
     */
    public void setLoadingView() {
        if (mRecyclerView == null) {
            return;
        }
        // Inflated with the RecyclerView as parent for its layout params but not attached, because
        // setEmptyView places it.
        mLoadingView = LayoutInflater.from(mRecyclerView.getContext())
                .inflate(R.layout.widget_loading, mRecyclerView, false);
        setEmptyView(mLoadingView);
    }

    @Override
    public void setNewData(List<T> data) {
        super.setNewData(data);
        // 数据已到, 空列表不再显示加载中
        if (mLoadingView != null) {
            mLoadingView.findViewById(R.id.widget_loading_progress).setVisibility(View.GONE);
            ((TextView) mLoadingView.findViewById(R.id.widget_loading_text)).setText(R.string.widget_no_data);
        }
    }

    @Override
    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            loadMoreEnd();
            return;
        }
        super.addData(newData);
        loadMoreComplete();
    }
}
