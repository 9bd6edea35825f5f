package com.selnoren.taxi.driver.navi;

import com.amap.api.maps.model.LatLng;
import com.autonavi.tbt.DGNaviInfor;
import com.selnoren.taxi.driver.sound.SoundPlayer;

/** 更新路线和车辆 */
class RouteUpdateTask implements Runnable {

	private final DGNaviInfor naviInfo;
	private final TBTNavigatorManager manager;

	RouteUpdateTask(TBTNavigatorManager manager, DGNaviInfor naviInfo) {
		this.manager = manager;
		this.naviInfo = naviInfo;
	}

	@Override
	public void run() {
		if (manager.mRouteDrawer != null) {
			@SuppressWarnings("deprecation")
			LatLng loc = new LatLng(naviInfo.m_Latitude, naviInfo.m_Longitude);
			// The near-passenger sound plays once, at 30 m or less remaining, and does not repeat
			// while isNearPsgNoticed stays true.
			if(naviInfo.m_RouteRemainDis <= 30 && !manager.isNearPsgNoticed){
				SoundPlayer.getInstance().play(16);
				manager.isNearPsgNoticed = true;
			}
			// 车头朝上模式
			if (manager.mGuideMode == TBTNavigatorManager.GuideMode.GUIMODE_CAR_NORTH) {
				if (manager.mNavigateSwitcher)
					manager.mRouteDrawer.updateRoute(manager.mTBT, manager.mBoundsChecker, naviInfo.m_CurSegNum,
							naviInfo.m_CurPointNum * 2);
				manager.mRouteDrawer.updateCarMarker(loc, naviInfo.m_CarDirection, manager.mBoundsChecker);
			} else						// 比例尺模式
			{
				boolean updateStrokeCheckFlag = false;
				// 剩余距离不超过2000米时，按距离区间更新路线
				if (naviInfo.m_RouteRemainDis <= 2000) {
					// 战点2000米到1500米的时候更新路线
					if (naviInfo.m_RouteRemainDis > 1500) {						
						if (!manager.mBoundUpdateFlags.get(2000)) {
							manager.mBoundUpdateFlags.put(2000, true);
							updateStrokeCheckFlag = true;
						}
					} 
					// 战点1500米到1000米的时候更新路线
					else if (naviInfo.m_RouteRemainDis > 1000) {
						if (!manager.mBoundUpdateFlags.get(1500)) {
							manager.mBoundUpdateFlags.put(1500, true);
							updateStrokeCheckFlag = true;
						}
					}
					// 战点1000米到500米的时候更新路线
					else if (naviInfo.m_RouteRemainDis > 500) {
						if (!manager.mBoundUpdateFlags.get(1000)) {
							manager.mBoundUpdateFlags.put(1000, true);
							updateStrokeCheckFlag = true;
						}
					} 
					// 战点500米到200米的时候更新路线
					else if (naviInfo.m_RouteRemainDis > 200) {
						if (!manager.mBoundUpdateFlags.get(500)) {
							manager.mBoundUpdateFlags.put(500, true);
							updateStrokeCheckFlag = true;
						}
					}
					// 战点200米到100米的时候更新路线
					else if (naviInfo.m_RouteRemainDis > 100) {
						if (!manager.mBoundUpdateFlags.get(200)) {
							manager.mBoundUpdateFlags.put(200, true);
							updateStrokeCheckFlag = true;
						}
					}
					// 战点100米以内
					else if (naviInfo.m_RouteRemainDis <= 100) {
						if (!manager.mBoundUpdateFlags.get(100)) {
							manager.mBoundUpdateFlags.put(100, true);
							updateStrokeCheckFlag = true;
						}
					}
				}
				// 经过边界更新路线
				if (updateStrokeCheckFlag && manager.mNavigateSwitcher)
					manager.mRouteDrawer.updateRoute(manager.mTBT, manager.mBoundsChecker, naviInfo.m_CurSegNum,
							naviInfo.m_CurPointNum * 2);
				// The car marker moves on every update, whether or not the route was redrawn.
				manager.mRouteDrawer.updateCarMarker(loc, naviInfo.m_CarDirection, manager.mBoundsChecker);
			}// else
		}
	}
}
