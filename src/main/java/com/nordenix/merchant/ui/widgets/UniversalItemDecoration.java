/*
 * Item decoration whose spacing the subclass gives per adapter position: getItemOffsets reserves
 * the space, and onDraw paints it for items whose Decoration is a ColorDecoration.
 */
package com.nordenix.merchant.ui.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 按位置给出每一项四周的间隔; ColorDecoration 的间隔用 decorationColor 填色
 */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();

    public UniversalItemDecoration() {
        mPaint.setStyle(Paint.Style.FILL);
    }

    public abstract Decoration getItemOffsets(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // Views being removed or not yet bound have no adapter position and get no offsets
            // here.
            return;
        }
        Decoration d = getItemOffsets(position);
        if (d != null) {
            // A null Decoration leaves outRect as RecyclerView passed it in.
            outRect.set(d.left, d.top, d.right, d.bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Decoration d = getItemOffsets(position);
            if (d instanceof ColorDecoration) {
                mPaint.setColor(((ColorDecoration) d).decorationColor);
                int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
                // The top and bottom strips also span the side gaps, so the corners are filled.
                // For a child at 100,200,300,260 with 10 on every side, the top strip runs from
                // 90,190 to 310,200.
                c.drawRect(l - d.left, t - d.top, r + d.right, t, mPaint);
                c.drawRect(l - d.left, b, r + d.right, b + d.bottom, mPaint);
                // The left and right strips cover only the child's own height, between the top and
                // bottom strips.
                c.drawRect(l - d.left, t, l, b, mPaint);
                c.drawRect(r, t, r + d.right, b, mPaint);
            }
        }
    }

    /**
     * 四周间隔 (px)
     */
    public static class Decoration {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static class ColorDecoration extends Decoration {
        public int decorationColor;
    }
}
