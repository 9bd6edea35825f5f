package com.selnoren.taxi.driver.navi;

import com.autonavi.tbt.DGNaviInfor;
import com.selnoren.taxi.driver.utils.format.DistanceFormatter;

/** 通过回调接口将导航信息传出 */
class RouteInfoTask implements Runnable {

	final DGNaviInfor naviInfo;
	final TBTNavigatorManager manager;

	RouteInfoTask(TBTNavigatorManager manager, DGNaviInfor aNaviInfo) {
		this.manager = manager;
		naviInfo = aNaviInfo;
	}

	@Override
	public void run() {
		// Does nothing without a route listener. Otherwise it formats remaining route distance,
		// time and segment distance as text, maps the engine icon code to a drawable, and sends a
		// new GuideInfo.
		if (manager.mTBTRouteListener != null) {
			String distStr = DistanceFormatter.formatDistance(naviInfo.m_RouteRemainDis,manager.mContext);
			String timeStr = DistanceFormatter.formatDuration(naviInfo.m_RouteRemainTime,manager.mContext);
			int iconId = manager.mTBTDrawableManager.getDrawableId(naviInfo.m_Icon);
			String segdistStr = DistanceFormatter.formatDistance(naviInfo.m_SegRemainDis,manager.mContext);
			String roadStr = naviInfo.m_CurRoadName;
			// RouteSpec carries the guide text: address = remaining distance, name = remaining
			// time, type = turn icon, city = segment distance, poiId = road name.
			TBTNavigatorManager.RouteSpec guideInfo = new TBTNavigatorManager.RouteSpec();
			guideInfo.poiId = roadStr;
			guideInfo.address = distStr;
			guideInfo.name = timeStr;
			guideInfo.city = segdistStr;
			guideInfo.type = iconId;

			manager.mTBTRouteListener.onRouteSelected(guideInfo);
		}
	}

}
