// Stand-in for the AMap location SDK (com.amap.api.location.LocationManagerProxy): hands on to Android's
// android.location.LocationManager. Provider "lbs" means AMap's mixed mode: network fixes (reported as "lbs")
// plus, while GPS is enabled, satellite fixes (reported as "gps"); provider "gps" asks for satellite fixes only.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    public static final String GPS_PROVIDER = "gps";
    public static final String NETWORK_PROVIDER = "lbs";

    private static final String TAG = "LocationManagerProxy";

    private final LocationManager locationManager;
    private final Map<AMapLocationListener, Forwarder[]> forwarders = new HashMap<AMapLocationListener, Forwarder[]>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        this.gpsEnable = enable;
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        removeUpdates(listener);
        Forwarder[] added;
        if (GPS_PROVIDER.equals(provider)) {
            added = new Forwarder[]{new Forwarder(listener, GPS_PROVIDER)};
        } else if (gpsEnable) {
            added = new Forwarder[]{new Forwarder(listener, NETWORK_PROVIDER), new Forwarder(listener, GPS_PROVIDER)};
        } else {
            added = new Forwarder[]{new Forwarder(listener, NETWORK_PROVIDER)};
        }
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        List<String> available = locationManager.getAllProviders();
        for (Forwarder forwarder : added) {
            String androidProvider = GPS_PROVIDER.equals(forwarder.amapProvider) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            if (!available.contains(androidProvider)) {
                continue;
            }
            try {
                if (minTime < 0) {
                    // a negative interval asks for one fix only (LocationManager2's one-shot request)
                    locationManager.requestSingleUpdate(androidProvider, forwarder, looper);
                } else {
                    locationManager.requestLocationUpdates(androidProvider, minTime, minDistance, forwarder, looper);
                }
            } catch (SecurityException e) {
                // Without the location permission AMap reports no fixes either.
                Log.w(TAG, "no permission for " + androidProvider, e);
            }
        }
        forwarders.put(listener, added);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Forwarder[] old = forwarders.remove(listener);
        if (old != null) {
            for (Forwarder forwarder : old) {
                locationManager.removeUpdates(forwarder);
            }
        }
    }

    public void destroy() {
        for (Forwarder[] list : forwarders.values()) {
            for (Forwarder forwarder : list) {
                locationManager.removeUpdates(forwarder);
            }
        }
        forwarders.clear();
    }

    private static final class Forwarder implements LocationListener {
        final AMapLocationListener listener;
        final String amapProvider;

        Forwarder(AMapLocationListener listener, String amapProvider) {
            this.listener = listener;
            this.amapProvider = amapProvider;
        }

        @Override
        public void onLocationChanged(Location location) {
            AMapLocation amapLocation = new AMapLocation(location);
            amapLocation.setProvider(amapProvider);
            listener.onLocationChanged(amapLocation);
        }

        @Override
        public void onProviderDisabled(String provider) {
            listener.onProviderDisabled(provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            listener.onProviderEnabled(provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            listener.onStatusChanged(provider, status, extras);
        }
    }
}
