/*
 * Wraps coordinates in AMap LatLng points and returns AMapUtils' straight-line distance between
 * them.
 */
package com.selnoren.taxi.driver.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class DistanceUtil {

	/**
	 * Each point is given latitude first, then longitude, matching the LatLng constructor.
	 */
	public static float calculateDistance(double startLat, double startLon, double endLat, double endLon) {
		LatLng start = new LatLng(startLat, startLon);
		LatLng to = new LatLng(endLat, endLon);
        return calculateDistance(start,to);
	}

	public static float calculateDistance(LatLng start, LatLng to){
		return AMapUtils.calculateLineDistance(
				start,to);
	}
}
