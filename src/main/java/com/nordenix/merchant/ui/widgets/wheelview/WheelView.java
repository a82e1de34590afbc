/*
 * Vertical wheel that rebuilds five rows from its adapter on every change, with the current item
 * in the middle row. It takes all touches from its children: a drag moves one item per row height,
 * and a short tap selects the tapped row. Both go through setCurrentItem, which clamps the index
 * and rebuilds.
 */
package com.nordenix.merchant.ui.widgets.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.widgets.wheelview.adapter.WheelViewAdapter;

/**
 * 简单滚轮: 竖直显示当前项及上下各两项, 中间为选中项.
 * 上下拖动一项高度切换一项, 点击上下的项直接选中它.
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mItemHeight;
    private float mLastY;
    private float mDownY;
    private int mTouchSlop;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mItemHeight = getResources().getDimensionPixelSize(R.dimen.widget_wheel_item_height);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        // A new adapter always starts at item 0, so callers set the position afterwards.
        mCurrentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items, the position stays as it is.
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        mCurrentItem = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
        rebuild();
    }

    /**
     * 重新生成可见的项, 中间一项为当前项, 越界处放空项
     */
    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        // Rows run from current - 2 to current + 2, so at item 0 the top two rows are empty items.
        int half = VISIBLE_ITEMS / 2;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            View item = i >= 0 && i < mAdapter.getItemsCount()
                    ? mAdapter.getItem(i, null, this) : mAdapter.getEmptyItem(null, this);
            // Only the middle row is fully opaque.
            item.setAlpha(i == mCurrentItem ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 由滚轮自己处理触摸
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                // Keeps parent scroll views from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // 手指上移一项高度 -> 下一项
                int steps = (int) ((mLastY - event.getY()) / mItemHeight);
                // Integer division truncates toward zero. With row height 40, a move from 100 to
                // 15 gives 2 steps and mLastY becomes 20, keeping the 5 pixel remainder for the
                // next move; a downward move of 50 gives -1.
                if (steps != 0) {
                    setCurrentItem(mCurrentItem + steps);
                    mLastY -= steps * mItemHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Total movement under the touch slop counts as a tap.
                if (Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    // 点击: 选中被点的那一项
                    int row = (int) (event.getY() / mItemHeight);
                    // Rows 0 to 4 map to offsets -2 to +2, so with row height 40 a tap at y 10 in
                    // the top row selects current - 2, clamped at 0.
                    setCurrentItem(mCurrentItem + row - VISIBLE_ITEMS / 2);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
