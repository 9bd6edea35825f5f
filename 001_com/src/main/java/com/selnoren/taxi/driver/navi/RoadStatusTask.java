package com.selnoren.taxi.driver.navi;

/** 实况更新路线切片回调接口传递的信息 */
class RoadStatusTask implements Runnable {

	private final TBTNavigatorManager manager;

	RoadStatusTask(TBTNavigatorManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// 如果路线绘制对象不为空，则刷新路线
		if (manager.mRouteDrawer != null) {
			// Redraws road status from the engine's current data. Nothing happens without a
			// drawer.
			manager.mRouteDrawer.updateRoadStatus(manager.mTBT);
		}
	}
}
