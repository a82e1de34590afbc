/*
 * Base for ListView adapters over a list that may be null: each row is inflated once, given a
 * ViewHolder stored in the view's tag, and then reused. Subclasses pick the layout and fill the
 * holder in getItemView.
 */
package com.nordenix.merchant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordenix.merchant.ui.widgets.ViewHolder;

import java.util.List;

/**
 * ListView适配器基类：子类给出条目布局并绑定ViewHolder
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;

    public MyBaseAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem for a row.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // getItemResource is only consulted when a new row is inflated; a recycled row keeps
            // the layout it was first inflated with.
            convertView = LayoutInflater.from(mContext).inflate(getItemResource(position), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    public abstract int getItemResource(int position);

    public abstract View getItemView(int position, View convertView, ViewHolder holder);
}
