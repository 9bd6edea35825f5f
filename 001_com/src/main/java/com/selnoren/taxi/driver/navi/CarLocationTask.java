package com.selnoren.taxi.driver.navi;

import com.amap.api.maps.model.LatLng;
import com.autonavi.tbt.CarLocation;

/** 通知车标位置变化信息 */
class CarLocationTask implements Runnable {

	final CarLocation carLocation;
	final TBTNavigatorManager manager;

	CarLocationTask(TBTNavigatorManager manager, CarLocation carLocation) {
		this.manager = manager;
		this.carLocation = carLocation;
	}

	@Override
	public void run() {
		if (null != manager.mRouteDrawer) {

			@SuppressWarnings("deprecation")
			LatLng loc = new LatLng(carLocation.m_Latitude, carLocation.m_Longitude);
			// 比例尺模式
			if (manager.mGuideMode == TBTNavigatorManager.GuideMode.GUIMODE_MAP_NORTH) {
				manager.mRouteDrawer.updateCarMarker(loc, carLocation.m_CarDir, manager.mBoundsChecker);
			}
		}
	}

}
