// Stand-in for the Baidu map SDK v2 (com.baidu.mapapi.map.MyLocationOverlay): the "my location" mark, kept in memory.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
    private final MapView mapView;
    private LocationData data;
    private Drawable marker;
    private boolean compassEnabled;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public LocationData getMyLocation() {
        return data;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public void enableCompass() {
        compassEnabled = true;
    }
}
