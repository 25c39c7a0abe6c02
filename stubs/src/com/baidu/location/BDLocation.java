/*
 * Stand-in for the Baidu location SDK's BDLocation: one fix from LocationClient. Latitude and longitude are
 * Android's (WGS84; no bd09ll conversion). The callers build the address as getAddrStr() + getLocationDescribe():
 * getAddrStr() is the first address line Android's Geocoder gives, getLocationDescribe() is "在<feature name>附近"
 * when that address has a feature name. Both are "" when unknown, never null.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String locationDescribe;

    BDLocation(double latitude, double longitude, String addrStr, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.locationDescribe = locationDescribe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
