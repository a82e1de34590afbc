/*
 * Wraps one LocationClient: listeners are registered on it, options can be swapped, and start and
 * stop guard against the client's current state. The default option requests repeated
 * high-accuracy fixes; the single option has a scan span of 0 for a one-off fix.
 */
package com.nordenix.merchant.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务: 包装百度 LocationClient (不是 android Service)
 */
public class LocationService {

    private LocationClient client;
    private LocationClientOption mOption;
    private LocationClientOption mSingleOption;
    /**
     * Lock shared by the constructor, start and stop so start and stop checks and calls do not
     * interleave.
     */
    private final Object objLock = new Object();

    public LocationService(Context context) {
        synchronized (objLock) {
            client = new LocationClient(context);
            // The client starts out with the default repeating options.
            client.setLocOption(getDefaultLocationClientOption());
        }
    }

    /**
     * Null listeners are ignored.
     */
    public void registerListener(BDLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数, 定位中则先停止
     */
    public void setLocationOption(LocationClientOption option) {
        // A running client is stopped before the new options are set and is not restarted here, so
        // start() must be called again.
        if (option != null) {
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
    }

    /**
     * 默认参数: 高精度, 每 5 秒定位一次, 需要地址和 POI
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached, so every call returns the same object and changes made by a
        // caller carry over to later callers.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            // 5000 ms between fixes.
            mOption.setScanSpan(5000);
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setNeedDeviceDirect(false);
            mOption.setLocationNotify(false);
            mOption.setIgnoreKillProcess(true);
            mOption.setIsNeedLocationPoiList(true);
            mOption.SetIgnoreCacheException(false);
            mOption.setOpenGps(true);
            mOption.setIsNeedAltitude(false);
        }
        return mOption;
    }

    /**
     * 单次定位参数: scanSpan 为 0 只定位一次
     */
    public LocationClientOption getSingleLocationClientOption() {
        // Cached like the default option, but with fewer settings.
        if (mSingleOption == null) {
            mSingleOption = new LocationClientOption();
            mSingleOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mSingleOption.setCoorType("bd09ll");
            mSingleOption.setScanSpan(0);
            mSingleOption.setIsNeedAddress(true);
            mSingleOption.setIsNeedLocationDescribe(true);
            mSingleOption.setIsNeedLocationPoiList(true);
            mSingleOption.setOpenGps(true);
        }
        return mSingleOption;
    }

    /**
     * 开始定位; 已在定位中则再请求一次
     */
    public void start() {
        // A stopped client is started; a running one is asked for one more fix instead.
        synchronized (objLock) {
            if (!client.isStarted()) {
                client.start();
            } else {
                client.requestLocation();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            // Stopping a client that is not started is skipped.
            if (client.isStarted()) {
                client.stop();
            }
        }
    }
}
