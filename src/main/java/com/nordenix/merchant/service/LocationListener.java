/*
 * Receives location fixes, turns each into an address name, province, city, district and
 * coordinates stored in MyLocationManager, and reports the coordinates through
 * AccountUtil.sendLocation. The start and stop methods register this object with the application's
 * LocationService and pick a continuous or single-shot option, while a fix that is null or a
 * server error restarts the service instead. getGeoCode separately resolves an address to
 * coordinates with a GeoCoder, whose results are only logged.
 */
package com.nordenix.merchant.service;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.manager.MyLocationManager;
import com.nordenix.merchant.util.common.LogUtil;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;

public class LocationListener implements BDLocationListener, OnGetGeoCoderResultListener {

    private String address;
    private static LocationListener listenerinst;
    private GeoCoder mGeoCoder;

    public static LocationListener getInst() {
        if (listenerinst == null) {
            synchronized (LocationListener.class) {
                if (listenerinst == null) {
                    listenerinst = new LocationListener();
                }
            }
        }
        return listenerinst;
    }
    /**
     * Taken from MyLocationManager.getInst at construction; setData writes every accepted fix into
     * it.
     */
    MyLocationManager inst;

    public LocationListener() {
        inst = MyLocationManager.getInst();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix or TypeServerError stores nothing and calls start on the shared service
        // again.
        if (null != location && location.getLocType() != BDLocation.TypeServerError) {
            setData(location);
        }else {
            MyApplication.getInst().mLocationService.start();
        }
    }

    private void setData(BDLocation bdLocation){
        StringBuffer sb = new StringBuffer();
        // The first POI name wins, otherwise the location description is used; StringBuffer.append
        // turns a null String into the text "null", which is why the checks below compare against
        // "null".
        if (bdLocation.getPoiList() != null && !bdLocation.getPoiList().isEmpty()) {
            Poi poi = bdLocation.getPoiList().get(0);
            sb.append(poi.getName());
        }else {
            sb.append(bdLocation.getLocationDescribe());
        }
        String addressName;
        if ("null".equals(sb.toString())) {
            addressName = "定位失败";
        } else {
            addressName = sb.toString();
        }

        // Region and coordinates are stored even when the name lookup failed, so MyLocationManager
        // gets the numbers from every fix that reaches here.
        inst.setAddressName(addressName);
        inst.setProvince(bdLocation.getProvince());
        inst.setCity(bdLocation.getCity());
        inst.setArea(bdLocation.getDistrict());
        inst.setLongitude(bdLocation.getLongitude());
        inst.setLatitude(bdLocation.getLatitude());

        // Only fixes with a usable name are sent, e.g. longitude 121.47 becomes "121.47" through
        // Double.toString; a "null" name just logs the pair.
        if ("null".equals(sb.toString())){
            Log.e("lng,lat",bdLocation.getLongitude()+","+ bdLocation.getLatitude());
        }else {
            String lng = Double.toString(bdLocation.getLongitude());
            String lat = Double.toString(bdLocation.getLatitude());
            sendLocation(lng, lat);
        }
    }


    private void sendLocation(String lng,String lat){
        // The subscriber's _onNext is empty, so the server reply is discarded.
        AccountUtil.sendLocation(lng, lat, new SimpleSubscriber(null, false) {
            @Override
            protected void _onNext(Object o) {

            }
        });
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        LocationService mLocationService = MyApplication.getInst().mLocationService;
        // The listener is registered before start so it is attached when the first fix arrives;
        // this differs from startSingleLocation only in which option getter supplies the settings.
        mLocationService.registerListener(this);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();
    }

    /**
     * 开始单次定位
     */
    public void startSingleLocation() {
        LocationService mLocationService = MyApplication.getInst().mLocationService;
        mLocationService.registerListener(this);
        mLocationService.setLocationOption(mLocationService.getSingleLocationClientOption());
        mLocationService.start();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        LocationService mLocationService = MyApplication.getInst().mLocationService;
        // Unregisters before stopping so no further callbacks reach this object.
        mLocationService.unregisterListener(this);
        mLocationService.stop();
    }

    private String sign = "";

    /**
     * 将 地址 转换为 坐标
     * @param address
     */
    public void getGeoCode(String address) {
        this.address = address;
        // 创建 GeoCoder 实例对象
        mGeoCoder = GeoCoder.newInstance();
        // 发起 坐标搜索 请求
        mGeoCoder.geocode(new GeoCodeOption()
                .city("上海")
                .address(address));

        // 设置 坐标搜索返回结果的 监听
        mGeoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // 只在查询成功时输出结果
        if (null != geoCodeResult && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // 获取到查询到位置坐标
            LatLng latLng = geoCodeResult.getLocation();
            // 获取查询到位置的详细地址
            String address = geoCodeResult.getAddress();
            // Only the coordinates and address are logged; nothing is written to
            // MyLocationManager.
            LogUtil.e(latLng.toString()+"   "+address.toString());
        }


    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Releases the current GeoCoder when a reverse-geocode result arrives.
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
    }
}
