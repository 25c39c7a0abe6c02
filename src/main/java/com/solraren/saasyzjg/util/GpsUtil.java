/*
 * Reports whether the device's GPS location provider is switched on.
 */
package com.solraren.saasyzjg.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * GPS状态工具
 */
public class GpsUtil {

    /**
     * 判断GPS是否打开: whether the GPS location provider is enabled.
     */
    public static boolean isGpsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager counts as GPS off instead of causing a crash.
        return locationManager != null
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
