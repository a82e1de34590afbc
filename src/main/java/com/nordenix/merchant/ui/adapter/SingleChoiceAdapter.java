/*
 * Lists strings and shows a check mark only beside the entry equal to the selected text given at
 * construction. getItemResource returns one row layout for every position. getItemView binds the
 * text and the check mark through the ViewHolder it receives and returns convertView unchanged.
 */
package com.nordenix.merchant.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.widgets.ViewHolder;

import java.util.List;

public class SingleChoiceAdapter extends MyBaseAdapter<String> {
    /**
     * Fixed at construction. TextUtils.equals treats two nulls as equal, so a null selection
     * matches only a null entry.
     */
    private String mSelectText;
    public SingleChoiceAdapter(Context context, List<String> data, String selectText) {
        super(context, data);
        this.mSelectText = selectText;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.item_single_choice;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        bindData(getItem(position), TextUtils.equals(mSelectText, getItem(position)), holder);
        return convertView;
    }
    private void bindData(String item, boolean isSelect, ViewHolder holder) {
        TextView tv = holder.getView(R.id.tv_text);
        tv.setText(item);
        ImageView imvChecked = holder.getView(R.id.imv_checked);
        // GONE rather than INVISIBLE, so unselected rows reserve no space for the check mark.
        imvChecked.setVisibility(isSelect ? View.VISIBLE : View.GONE);
    }
}
