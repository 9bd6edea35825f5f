/*
 * Moves the car marker to each location fix delivered through AmapLocationListener; fixes that
 * arrive while carMarker is null are ignored, not kept.
 */
package com.selnoren.taxi.driver.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.selnoren.taxi.driver.util.AmapLocationListener;

class LocationListener implements AmapLocationListener {

	final TravelingActivity.MapController mapHolder;

	LocationListener(TravelingActivity.MapController mapHolder) {
		this.mapHolder = mapHolder;
	}

	@Override
	public void onLocationReceived(AMapLocation location) {
		if (mapHolder.carMarker != null) {
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
			mapHolder.carMarker.setPosition(latLng);
		}
	}

}
