/*
 * Picks the first real screen and closes itself: the guide while CacheUtil says it should be
 * shown, otherwise the main screen for a logged-in account or the login screen.
 */
package com.nordenix.merchant.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.nordenix.merchant.R;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.util.net.CacheUtil;

public class SplashActivity extends BaseActivity {

    private final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        loadImage();
        initData();
    }

    private void loadImage() {
    }

    private void initData() {
        Class clazz;
        // The guide check wins over login state, so a logged-in user still sees the guide first
        // when it is due.
        if (CacheUtil.shouldShowGuide()) {
            clazz = GuideActivity.class;
        } else {
            if (AccountManager.getInst().isLogin()) {
                clazz = MainActivity.class;
            } else {
                clazz = LoginActivity.class;
            }
        }
        startActivity(new Intent(this, clazz));
        // Finishing here keeps back on the next screen from returning to the splash.
        finish();
    }
}
