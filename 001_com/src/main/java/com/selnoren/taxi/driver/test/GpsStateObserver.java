/*
 * Watches the secure location-providers setting and, on each change, toasts whether the gps
 * provider is enabled, reading the manager and context that LocationHelper holds statically.
 */
package com.selnoren.taxi.driver.test;

import android.database.ContentObserver;
import android.os.Handler;

import com.selnoren.taxi.util.ToastUtil;

final class GpsStateObserver extends ContentObserver {

	GpsStateObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		boolean gpsOpenState = LocationHelper.locationManager.isProviderEnabled("gps");
		ToastUtil.showToast(LocationHelper.context, "GPS可用？ "+gpsOpenState);
	}
}
