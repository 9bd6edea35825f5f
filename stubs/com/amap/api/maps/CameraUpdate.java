// Stand-in for the AMap SDK (com.amap.api.maps.CameraUpdate): a change of the in-memory camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight, float maxZoom) {
        if (position != null) {
            return position;
        }
        if (bounds != null) {
            return new CameraPosition(bounds.getCenter(), zoomForBounds(viewWidth, viewHeight, maxZoom), 0, 0);
        }
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }

    /** The largest zoom (web mercator, 256 px tiles) at which the bounds fit in the view minus the padding. */
    private float zoomForBounds(int viewWidth, int viewHeight, float maxZoom) {
        int width = Math.max(1, viewWidth - 2 * padding);
        int height = Math.max(1, viewHeight - 2 * padding);
        double lngSpan = Math.max(1e-9, bounds.northeast.longitude - bounds.southwest.longitude);
        double latSpan = Math.max(1e-9, mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude));
        double zoomX = Math.log(width * 360.0 / (256 * lngSpan)) / Math.log(2);
        double zoomY = Math.log(height * 2 * Math.PI / (256 * latSpan)) / Math.log(2);
        return (float) Math.max(3, Math.min(maxZoom, Math.min(zoomX, zoomY)));
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }
}
