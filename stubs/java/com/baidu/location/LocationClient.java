/*
 * Builds each fix fresh from the device's last known locations: start posts a self-repeating scan,
 * requestLocation posts one delivery only while started, and stop cancels both.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK (com.baidu.location): LocationClient. There is no Baidu
 * service here: a fix is Android's own LocationManager last known location (GPS and/or network
 * provider, the newer one), with the Geocoder address when the option asks for it. It goes to the
 * registered listeners on the main thread after start() / requestLocation(), and every scanSpan ms
 * while started when scanSpan >= 1000. One Geocoder per client (Robolectric's ShadowGeocoder answers
 * per instance: field mGeocoder).
 */
public class LocationClient {

    private final Context mContext;
    private final Geocoder mGeocoder;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    private final Runnable mOnce = new Runnable() {
        @Override
        public void run() {
            deliver();
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
        mGeocoder = new Geocoder(mContext);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mScan);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mScan);
        mHandler.removeCallbacks(mOnce);
    }

    public void requestLocation() {
        if (mStarted) {
            mHandler.post(mOnce);
        }
    }

    private void deliver() {
        BDLocation location = locate();
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        BDLocation bd = new BDLocation();
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            if (mOption.openGps && mOption.mode != LocationClientOption.LocationMode.Battery_Saving) {
                fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (mOption.mode != LocationClientOption.LocationMode.Device_Sensors) {
                Location net = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (net != null && (fix == null || net.getTime() > fix.getTime())) {
                    fix = net;
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限
        }
        if (fix == null) {
            bd.locType = BDLocation.TypeCriteriaException;
            return bd;
        }
        bd.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        // Android coordinates are copied as they are, since setCoorType is ignored here, whereas
        // the Baidu SDK returns coordinates in the system set with setCoorType.
        bd.latitude = fix.getLatitude();
        bd.longitude = fix.getLongitude();
        if ((mOption.needAddress || mOption.needLocationDescribe || mOption.needPoiList) && Geocoder.isPresent()) {
            try {
                List<Address> addresses = mGeocoder.getFromLocation(bd.latitude, bd.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    if (mOption.needAddress) {
                        bd.province = address.getAdminArea();
                        bd.city = address.getLocality();
                        bd.district = address.getSubLocality();
                    }
                    if (address.getFeatureName() != null) {
                        if (mOption.needLocationDescribe) {
                            bd.locationDescribe = "在" + address.getFeatureName() + "附近";
                        }
                        if (mOption.needPoiList) {
                            bd.poiList = Collections.singletonList(new Poi(address.getFeatureName()));
                        }
                    }
                }
            } catch (IOException e) {
                // 无网络时没有地址
            }
        }
        return bd;
    }
}
