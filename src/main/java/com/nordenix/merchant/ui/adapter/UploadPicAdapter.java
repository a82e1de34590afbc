/*
 * Shows up to three slots in a RecyclerView: one for each picked image Uri, plus one trailing add
 * slot while fewer than three pictures are held. The adapter never changes its list itself. A tap
 * on an empty slot calls IPhotoListener.add, a tap on a delete icon calls remove with that slot's
 * Uri, and setData swaps in a new list and redraws every row.
 */
package com.nordenix.merchant.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.widgets.ViewHolder;

import java.util.List;

/**
 * 文件描述：上传图片adapter
 */

public class UploadPicAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Activity mActivity;
    private List<Uri> mData;
    private IPhotoListener mListener;

    public UploadPicAdapter(Activity activity, List<Uri> data, IPhotoListener listener) {
        mActivity = activity;
        mData = data;
        mListener = listener;
    }

    public void setData(List<Uri> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * One listener serves every row, and the row's position comes from the tag that
     * onBindViewHolder sets on both icons.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.tag_position);
            switch (v.getId()) {
                case R.id.iv_add_pic:
                    // Returns when the slot already holds a picture or no listener is set, so add
                    // fires only from an empty slot.
                    if (mData != null && !mData.isEmpty() && mData.size() > position && mData.get(position) != null || null == mListener) {
                        return;
                    }
                    mListener.add();
                    break;
                case R.id.iv_delete_pic:
                    if (mData == null || mData.isEmpty() || mData.get(position) == null || null == mListener) {
                        return;
                    }
                    mListener.remove(mData.get(position));
                    break;
            }
        }
    };

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's layout_width and layout_height from XML are not applied,
        // and RecyclerView gives the row default layout params.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.recycler_item_upload_pic, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageView ivAdd = holder.getView(R.id.iv_add_pic);
        ImageView ivRemove = holder.getView(R.id.iv_delete_pic);
        ivAdd.setTag(R.id.tag_position, position);
        ivRemove.setTag(R.id.tag_position, position);
        ivAdd.setOnClickListener(mOnClickListener);
        ivRemove.setOnClickListener(mOnClickListener);
        if (mData != null && mData.size() > 0 && position < mData.size() && mData.get(position) != null) {
            Glide.with(mActivity).load(mData.get(position)).into(ivAdd);
            ivRemove.setVisibility(View.VISIBLE);
        } else {
            // The add icon doubles as the picture view, so a recycled row that showed an image is
            // reset to the add drawable here.
            ivAdd.setImageResource(R.drawable.ic_reject_add_pic);
            ivRemove.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Null data gives one add slot; otherwise the count is size plus one, capped at 3. For
        // example, 0 pictures give 1 slot, 2 give 3 (two pictures and an add slot), and 3 or more
        // give 3 picture slots with no add slot.
        return mData == null ? 1 : Math.min(mData.size() + 1, 3);
    }

    public interface IPhotoListener {
        void add();

        void remove(Uri uri);
    }
}
