// Stand-in for the Baidu map SDK v2 (com.baidu.mapapi.map.MapController): keeps the centre and zoom of its MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private GeoPoint center;
    private float zoom = 12;

    MapController() {
    }

    public void setCenter(GeoPoint center) {
        this.center = center;
    }

    public GeoPoint getCenter() {
        return center;
    }

    public float setZoom(float zoom) {
        this.zoom = Math.max(3, Math.min(19, zoom));
        return this.zoom;
    }

    public float getZoomLevel() {
        return zoom;
    }
}
