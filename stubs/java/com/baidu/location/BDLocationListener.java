package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (com.baidu.location): BDLocationListener, called by
 * LocationClient on the main thread with each fix.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
