// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationListener): written from the app's calls only.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
