package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.geocode): GeoCoder. geocode looks
 * the address up with Android's own Geocoder (context from SDKInitializer) and hands the result to
 * the listener later on the main thread, as the search service does.
 */
public class GeoCoder {

    private final Geocoder mGeocoder = new Geocoder(SDKInitializer.getContext());
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public void geocode(final GeoCodeOption option) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                GeoCodeResult result = new GeoCodeResult();
                result.address = option.address;
                try {
                    // Unlike the Baidu SDK, which queries its own online geocoding service, this
                    // calls Android's blocking Geocoder on the main thread and joins city and
                    // address into one query string.
                    List<Address> list = mGeocoder.getFromLocationName(option.city + option.address, 1);
                    if (list != null && !list.isEmpty()) {
                        result.error = SearchResult.ERRORNO.NO_ERROR;
                        result.location = new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude());
                    } else {
                        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    }
                } catch (IOException e) {
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                }
                if (mListener != null) {
                    mListener.onGetGeoCodeResult(result);
                }
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
