package com.selnoren.taxi.driver.navi;

/** 路线算路回调实现 */
class RouteSelectTask implements Runnable {

	private final int action;
	private final TBTNavigatorManager manager;

	RouteSelectTask(TBTNavigatorManager manager, int action) {
		this.manager = manager;
		this.action = action;
	}

	@Override
	public void run() {
		// Action 1 picks and starts a route. Any other action only widens the drawer's extreme
		// values. The listener gets the action in both cases.
		if (1 == action) {
			// 返回路线id集合
			int[] routeList = manager.mTBT.getAllRouteID();
			if (null != routeList) {
				int nCandidate = 0;
				// Routes are selected in order until one has strategy 0. If none has it,
				// navigation is not started.
				for (nCandidate = 0; nCandidate < routeList.length; ++nCandidate) {
					// 依次选择路线，直到策略为0的路线
					manager.mTBT.selectRoute(routeList[nCandidate]);
					if (0 == manager.mTBT.getRouteStrategy()) {
						break;
					}
				}
				if (nCandidate < routeList.length) {
					// mTBTNavigateState is true only when startGPSNavi returns 1.
					manager.mTBTNavigateState = manager.mTBT.startGPSNavi() == 1;
					manager.mTBT.openTMC();
					// 获取总路程长度
					manager.mRouteLength = manager.mTBT.getRouteLength();
					manager.mRouteTime = manager.mTBT.getRouteTime();
					// 路线绘制对象不为空
					if (manager.mRouteDrawer != null) {
						manager.mRouteDrawer.drawRoute(manager.mTBT);
					}// if				
				}// if
			}
		} else {
			if (manager.mRouteDrawer != null) {
				manager.mRouteDrawer.extendExtremeValue();
			}
		}
		// 通知路径规划监听接口
		if (manager.mTBTRouteListener != null) {
			manager.mTBTRouteListener.onRouteState(action);
		}

	}
}
