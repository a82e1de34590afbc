/*
 * Banner carousel: loadData copies the image list, builds one dot per image and gives the pager a
 * fresh adapter. A self-reposting runnable advances the page every CYCLE_DELAY milliseconds while
 * there is more than one image. Page changes, from swipes or from the runnable, go through
 * onPageSelected, which repaints the dots. Detaching from the window stops the cycle.
 */
package com.nordenix.merchant.ui.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.nordenix.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播: ViewPager 显示图片 (Glide 加载), 底部圆点指示当前页, 多于一张时自动翻页
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Milliseconds between automatic page steps.
     */
    private static final long CYCLE_DELAY = 3000;

    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    private final List<ImageInfo> mData = new ArrayList<>();

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page: with 3 images, page 2 goes to (2 + 1) % 3 = 0. The task is
            // only posted when mData has more than one item, so the modulo never sees zero on that
            // path.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mData.size());
            // Reposts itself, so the cycle runs until removeCallbacks is called.
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        super(context);
        init(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER);
        // Added after the pager, so the FrameLayout draws the dots on top of the pager's bottom
        // edge.
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    /**
     * 指示点区域的内边距 (px)
     */
    public void setIndicatorPadding(int px) {
        mIndicator.setPadding(px, px, px, px);
    }

    public void loadData(List<ImageInfo> list) {
        // Stopping the old cycle first keeps repeated loads from running two cycles at once.
        removeCallbacks(mCycleTask);
        mData.clear();
        // The list must be non-null; an empty list leaves no dots and starts no cycle.
        mData.addAll(list);
        mIndicator.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.widget_dot_size);
        for (int i = 0; i < mData.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Half a dot on each side gives one dot width between neighbours.
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            mIndicator.addView(dot, lp);
        }
        mViewPager.setAdapter(new ImagePagerAdapter());
        // The new adapter starts at page 0, which is highlighted here directly rather than waiting
        // for a page change.
        selectIndicator(0);
        if (mData.size() > 1) {
            postDelayed(mCycleTask, CYCLE_DELAY);
        }
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setBackgroundResource(i == position
                    ? R.drawable.widget_dot_selected : R.drawable.widget_dot_normal);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mCycleTask);
        super.onDetachedFromWindow();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder is shown while loading and also if loading fails.
            Glide.with(getContext()).load(mData.get(position).image)
                    .placeholder(R.drawable.widget_image_placeholder)
                    .error(R.drawable.widget_image_placeholder)
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public static class ImageInfo {
        public String image;

        public ImageInfo(String image) {
            this.image = image;
        }
    }

    public interface OnPageClickListener {
        void onClick(View imageView, ImageInfo imageInfo);
    }
}
