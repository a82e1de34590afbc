/*
 * Shows three full-screen guide images in a ViewPager. When the user taps the last page or flings
 * left on it, the screen moves on to MainActivity, or to LoginActivity when AccountManager reports
 * no login. Every touch goes first through a GestureDetector whose listener reads the page index
 * kept by onPageSelected. Permissions are requested at start, and the result is only logged.
 */
package com.nordenix.merchant.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.nordenix.common.baseadapter.SimpelePagerAdapter;
import com.nordenix.merchant.R;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.util.net.CacheUtil;
import com.nordenix.merchant.util.ui.PixelUtil;

import java.util.ArrayList;

import rx.functions.Action1;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Index of the selected page, from 0 to 2; 2 is the last guide image.
     */
    private int mCurrentPage;

    /**
     * Minimum horizontal travel in pixels, converted from 20dp, for a fling to count.
     */
    private int mFlaggingWidth;

    private GestureDetector gestureDetector;
    
    private final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        checkPermissions();
        
        ArrayList<ImageView> list = new ArrayList<>();
        list.add(getImageView(R.drawable.bg_guide_1));
        list.add(getImageView(R.drawable.bg_guide_2));
        list.add(getImageView(R.drawable.bg_guide_3));

        mViewPager.setAdapter(new SimpelePagerAdapter(list));

        gestureDetector = new GestureDetector(new GuideViewTouch());
        mFlaggingWidth = PixelUtil.dp2px(20);

        mViewPager.addOnPageChangeListener(this);

    }


    /**
     * Each page is a new ImageView that stretches its drawable to fill the page with FIT_XY.
     */
    public ImageView getImageView(int drawableId) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(drawableId);

        return imageView;
    }


    /**
     * Finishes the guide and records through CacheUtil that it has been shown.
     */
    private void goMainActivity() {
        Class clazz = MainActivity.class;
        if (!AccountManager.getInst().isLogin()) {
            clazz = LoginActivity.class;
        }
        startActivity(new Intent(this, clazz));
        finish();
        CacheUtil.markGuideShown();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector consumes the gesture, the event reaches the ViewPager as ACTION_CANCEL
        // so the pager drops its own handling. Only a leaving fling returns true, since
        // onSingleTapUp returns the superclass result.
        if (gestureDetector.onTouchEvent(ev)) ev.setAction(MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        // Asks for all five permissions in one request. The callback gets a single Boolean and
        // logs it either way, so the guide continues whether or not they are granted.
        RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(aBoolean){
                            Log.i("permissions", "btn_more_sametime：" + aBoolean);

                        }else{
                            Log.i("permissions", "btn_more_sametime：" + aBoolean);

                        }
                    }
                });
    }

    private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap on an earlier page does nothing here and is left to the pager.
            if (mCurrentPage == 2) {
                goMainActivity();
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mCurrentPage != 2) return false;
            // Moves that are mostly or equally vertical are ignored, e.g. 30px across and 40px
            // down.
            if (Math.abs(e1.getX() - e2.getX()) <= Math.abs(e1.getY() - e2.getY())) return false;
            // Only a leftward move counts: start x minus end x must be at least mFlaggingWidth.
            // For example, 300 to 250 is 50px, which is enough when 20dp is 40px at density 2. A
            // rightward move passes the outer check but not the inner one.
            if (e1.getX() - e2.getX() <= -mFlaggingWidth || e1.getX() - e2.getX() >=
                    mFlaggingWidth) {

                if (e1.getX() - e2.getX() >= mFlaggingWidth) {
                    goMainActivity();
                    return true;
                }
            }

            return false;
        }
    }

}
