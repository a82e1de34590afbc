/*
 * View-based data source for a wheel. It gives item views that may reuse convertView and a view
 * for empty slots. It also lets observers register for and unregister from data-set changes.
 */
package com.nordenix.merchant.ui.widgets.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    public int getItemsCount();

    public View getItem(int index, View convertView, ViewGroup parent);

    public View getEmptyItem(View convertView, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}
