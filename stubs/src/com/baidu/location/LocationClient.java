/*
 * Stand-in for the Baidu location SDK's LocationClient: start() asks Android's LocationManager for updates
 * from the network provider (and GPS when the option opens it) and hands the newest last known fix on at
 * once; each fix is turned into a BDLocation, with its address from android.location.Geocoder, and given to
 * every registered BDLocationListener on the main thread. stop() ends the updates.
 * Under Robolectric a test sets the fix with ShadowLocationManager and the address with
 * shadowOf(client.geocoder).setFromLocation(...).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** The Geocoder every fix's address comes from (public so a test can reach its shadow). */
    public final Geocoder geocoder;

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        List<String> providers = new ArrayList<String>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        Location last = null;
        for (String provider : providers) {
            try {
                // A scan span under 1000 ms still asks for repeated updates here, while the Baidu
                // SDK then locates only once.
                locationManager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (IllegalArgumentException | SecurityException e) {
                // No such provider on this device, or no location permission: it gives no fix.
            }
        }
        if (last != null) {
            final Location fix = last;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(fix);
                }
            });
        }
    }

    public void stop() {
        locationManager.removeUpdates(updates);
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void deliver(Location location) {
        String addrStr = "";
        String locationDescribe = "";
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
                        addrStr = address.getAddressLine(0);
                    }
                    if (option.isNeedLocationDescribe && address.getFeatureName() != null) {
                        locationDescribe = "在" + address.getFeatureName() + "附近";
                    }
                }
            } catch (IOException e) {
                // No address for this fix; the position still goes out.
            }
        }
        BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(), addrStr, locationDescribe);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
