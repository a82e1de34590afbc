package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.geocode): the GeoCoder listener.
 */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
