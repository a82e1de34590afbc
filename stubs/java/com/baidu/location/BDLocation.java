package com.baidu.location;

import java.util.List;

/**
 * Stand-in for the Baidu location SDK (com.baidu.location): BDLocation, one fix as LocationClient
 * builds it from Android's LocationManager and Geocoder. Coordinates are Android's, not converted
 * to bd09ll; without a fix the type is TypeCriteriaException and lat/lng hold 4.9E-324 as in the SDK.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    String province;
    String city;
    String district;
    String locationDescribe;
    List<Poi> poiList;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
