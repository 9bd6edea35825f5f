/*
 * Routes calls to a DirectionHelper only when mode is 1. In any other mode, calculateDirection
 * returns an empty DirectionBean and locations are ignored. helperStarted makes sure stop is
 * forwarded only after setMode(1) has started the helper.
 */
package com.selnoren.taxi.driver.util.direction;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.selnoren.taxi.util.Logger;

public class DirectionProxy {

	private DirectionHelper helper = new DirectionHelper();
	private int mode = 0;
	private boolean helperStarted = false;

	public DirectionBean calculateDirection(LatLng latLng, String workState) {
		Logger.info("direction", "DirectionProxy countDirecton: " + latLng + " config: " + this.mode);
		return this.mode == 1 ? this.helper.calculateDirection(latLng, workState) : new DirectionBean();
	}

	public void stop() {
		if (this.helperStarted) {
			this.helper.stop();
			this.helperStarted = false;
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (this.mode == 1) {
			// Calling it again while the helper is running does nothing.
			this.helper.start();
			this.helperStarted = true;
		}
	}

	public void onLocation(AMapLocation location) {
		if (this.mode == 1)
			this.helper.onGpsLocation(location);
	}

	/**
	 * Reports GPS lost to the helper, which clears its samples and heading before new fixes
	 * arrive.
	 */
	public void start() {
		if (this.mode == 1)
			this.helper.reportGpsLost();
	}

}
