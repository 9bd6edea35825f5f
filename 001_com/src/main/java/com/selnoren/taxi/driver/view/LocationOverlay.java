package com.selnoren.taxi.driver.view;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图上用一个图标标出的单个位置（乘客或出租车）
 */
public class LocationOverlay extends Overlay {

    private final Drawable marker;
    private final MapView mapView;
    private GeoPoint point;

    public LocationOverlay(Drawable marker, MapView mapView) {
        this.marker = marker;
        this.mapView = mapView;
    }

    /**
     * Moves the marker to the point and redraws the map.
     */
    public void setPoint(GeoPoint point) {
        this.point = point;
        mapView.refresh();
    }
}
