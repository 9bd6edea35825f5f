package com.selnoren.taxi.driver.activity;

import com.amap.api.maps.AMap;

class MapLoadedListener2 implements AMap.OnMapLoadedListener {

	final TravelingActivity.MapController mapHolder;

	MapLoadedListener2(TravelingActivity.MapController mapHolder) {
		this.mapHolder = mapHolder;
	}

	@Override
	public void onMapLoaded() {
		// Sends MSG_SHOWINSCREEN to the activity's handler once the map has loaded.
		((TravelingActivity) mapHolder.context).mHandler.sendEmptyMessage(TravelingActivity.MSG_SHOWINSCREEN);
	}

}
