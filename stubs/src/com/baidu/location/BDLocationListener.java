/*
 * Stand-in for the Baidu location SDK's BDLocationListener: what LocationClient calls, on the Android main
 * thread, with each fix. onConnectHotSpotMessage is never called by this stand-in.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int type);
}
