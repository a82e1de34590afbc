/*
 * Holder for item views that looks each child up by id once and keeps it in a SparseArray for
 * later calls.
 */
package com.nordenix.merchant.ui.widgets;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 通用 ViewHolder: 按 id 缓存子 View
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id stores null, so it is looked up again on the next call.
            mViews.put(id, view);
        }
        return (T) view;
    }

    public ViewHolder setText(@IdRes int id, CharSequence text) {
        // The id must name a TextView inside the item.
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }
}
