/*
 * Great-circle distance between two points by the haversine formula on a sphere.
 */
package com.nordenix.ntk_c.utils;

public class DistanceUtil {

    /**
     * Results scale with this radius, so they come out in metres.
     */
    private static final double EARTH_RADIUS = 6378137.0; // 米

    /**
     * 两点间的球面距离 (米), 经度在前
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat1 - radLat2;
        double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Example: points 0.001 degree of latitude apart on one meridian give about 111.3 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
