package com.selnoren.taxi.driver.test;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 我的位置（调试）界面上标出当前位置的图层
 */
class LocationOverlay extends Overlay {

	private final MapView mapView;
	private GeoPoint location;

	LocationOverlay(GeoPoint location, MapView mapView) {
		this.location = location;
		this.mapView = mapView;
	}

	void setLocation(GeoPoint location) {
		this.location = location;
		mapView.refresh();
	}
}
