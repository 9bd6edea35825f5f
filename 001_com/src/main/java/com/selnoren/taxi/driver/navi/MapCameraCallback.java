package com.selnoren.taxi.driver.navi;

import com.amap.api.maps.AMap;

/** 视角切换回调 */
class MapCameraCallback implements AMap.CancelableCallback {

	final TBTRoutePathDrawer routeDrawer;

	MapCameraCallback(TBTRoutePathDrawer routeDrawer) {
		this.routeDrawer = routeDrawer;
	}

	@Override
	public void onCancel() {
		// A cancelled camera move sends code 1002 to the drawer's handler 800 ms later. A finished
		// move does nothing.
		routeDrawer.mHandler.sendEmptyMessageDelayed(TBTRoutePathDrawer.SWITCH_TO_CARNORTH, 800);
	}

	@Override
	public void onFinish() {
	}
}
