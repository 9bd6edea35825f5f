/*
 * Draws the first driving route from a route search as one polyline on the traveling map and
 * replaces any line drawn before it; bus and walk results are ignored.
 */
package com.selnoren.taxi.driver.activity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.selnoren.taxi.driver.R;

class RouteSearchListener implements RouteSearch.OnRouteSearchListener {

	final TravelingActivity.MapController mapHolder;

	RouteSearchListener(TravelingActivity.MapController mapHolder) {
		this.mapHolder = mapHolder;
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// Any nonzero error code, a null result or an empty path list leaves the existing line on
		// the map.
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				// The old line is removed only after a usable path arrives, so routeLine holds at
				// most one route line at a time.
				if (mapHolder.routeLine != null) {
					mapHolder.routeLine.remove();
					mapHolder.routeLine = null;
				}
				DrivePath drivePath = result.getPaths().get(0);
				PolylineOptions options = new PolylineOptions();
				options.color(mapHolder.context.getResources().getColor(R.color.travel_line_blue));
				options.width(15f);

				// Each step's points are appended in order, so the line runs continuously from the
				// first step to the last; width 15 and travel_line_blue apply to the whole route.
				for (DriveStep step : drivePath.getSteps()) {
					for (LatLonPoint point : step.getPolyline()) {
						options.add(new LatLng(point.getLatitude(), point.getLongitude()));
					}
				}
				mapHolder.routeLine = mapHolder.map.addPolyline(options);
			}
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
	}

}
