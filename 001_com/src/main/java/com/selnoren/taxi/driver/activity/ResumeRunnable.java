package com.selnoren.taxi.driver.activity;

import com.amap.api.location.AMapLocation;
import com.baidu.mapapi.map.LocationData;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selnoren.taxi.driver.App;

/**
 * The driver's mark on PassengerPositionActivity's map moves to the last location (shortly after the screen
 * comes back, and on each new location).
 */
class ResumeRunnable implements Runnable {

	final PassengerPositionActivity activity;

	ResumeRunnable(PassengerPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AMapLocation location = App.getInstance().getLocation();
		if (location == null || activity.locationOverlay == null) {
			return;
		}
		activity.myPoint = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
		LocationData data = new LocationData();
		data.latitude = location.getLatitude();
		data.longitude = location.getLongitude();
		data.direction = activity.orientationValues[0];
		activity.locationOverlay.setData(data);
		activity.mapView.refresh();
	}
}
