/*
 * Starts the app process. It stores the singleton, sets the API environment flag, starts Stetho,
 * Hawk and an RxManager, then the Baidu location service and SDK, then JPush alias registration.
 * The static accessors return the stored instance, so they work only after onCreate has begun.
 * getResources applies a default Configuration on every call.
 */
package com.nordenix.merchant.app;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.StrictMode;
import android.support.annotation.StringRes;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.stetho.Stetho;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.nordenix.common.baserx.RxManager;
import com.nordenix.common.commonutils.SPutil;
import com.nordenix.merchant.jpush.AliasCallBack;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.service.LocationService;
import com.nordenix.ntk_c.api.EnvirConfig;

import rx.functions.Action1;

public class MyApplication extends Application {
	
	private static MyApplication sInstance;

    private RxManager mManager;

	public LocationService mLocationService = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first so that getInst, getAppContext and the resource helpers work for anything
		// the init steps below call.
		sInstance = this;
		EnvirConfig.setEnvir(false);
        // init must run before initJpush, which subscribes through mManager; in the other order
        // mManager would still be null.
        init();
        initBaidu();
        initJpush();
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}

    private void initBaidu() {
        mLocationService = new LocationService(getApplicationContext());
        SDKInitializer.initialize(getApplicationContext());
    }

    private void initJpush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // AliasCallBack writes this flag, so once an alias has been accepted, later launches skip
        // registration.
        if (!SPutil.getBoolean("set_alias_success", false)) {
            setAlias(AccountManager.getInst().getUserPhone());
        }
        // AliasCallBack posts this same event name after a timeout, with the phone number to
        // retry.
        mManager.on("set_jpush_alias", new Action1<String>() {
            @Override
            public void call(String alias) {
                setAlias(alias);
            }
        });
    }

    private void init() {
        Stetho.initializeWithDefaults(this);
        Hawk.init(this).setEncryption(new NoEncryption()).build();
        mManager = new RxManager();
    }
	
	public static MyApplication getInst() {
		return sInstance;
	}
	
	public static MyApplication getAppContext() {
		return sInstance;
	}

	public static Resources getAppResouse() {
		return getAppContext().getResources();
	}

	public static String getStr(@StringRes int resId) {
		return getAppResouse().getString(resId);
	}

    public void setAlias(String alias) {
        // String.valueOf turns a null phone into the text "null" instead of passing null.
        JPushInterface.setAliasAndTags(getApplicationContext(), String.valueOf(alias), null, new AliasCallBack());
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.fontScale != 1)
			// 重新取资源以忽略系统字体缩放
			getResources();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		// The default configuration has a fontScale of 1.0, so applying it here undoes the user's
		// font size setting on every lookup.
		config.setToDefaults();// 设置默认
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
}
