/*
 * Holds the latest location fields in one process-wide instance; setters store values and getters
 * return them, with no locking on the fields.
 */
package com.nordenix.merchant.manager;

/**
 * 保存最近一次定位结果
 */
public class MyLocationManager {

    /**
     * volatile so the double-checked locking in getInst publishes a fully built instance.
     */
    private static volatile MyLocationManager inst;

    private String addressName;
    private String province;
    private String city;
    private String area;
    private double longitude;
    private double latitude;

    /**
     * The first null check avoids locking once the instance exists; the second stops two threads
     * that both saw null from each creating one.
     */
    public static MyLocationManager getInst() {
        if (inst == null) {
            synchronized (MyLocationManager.class) {
                if (inst == null) {
                    inst = new MyLocationManager();
                }
            }
        }
        return inst;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Returns 0.0 until a value is set.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
