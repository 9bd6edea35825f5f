// Stand-in for the AMap SDK (com.amap.api.maps.AMapOptions): written from the app's calls only.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class AMapOptions {
    CameraPosition camera;

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }
}
