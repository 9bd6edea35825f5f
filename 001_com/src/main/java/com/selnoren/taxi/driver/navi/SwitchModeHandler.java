package com.selnoren.taxi.driver.navi;

import android.os.Handler;
import android.os.Message;

/** 模式切换 */
class SwitchModeHandler extends Handler {

	final TBTRoutePathDrawer routeDrawer;

	/**
	 * The handler is bound to the looper of the thread that constructs it.
	 */
	SwitchModeHandler(TBTRoutePathDrawer routeDrawer) {
		this.routeDrawer = routeDrawer;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only code 1002 is acted on. Every other code is ignored.
		switch (msg.what) {
		case TBTRoutePathDrawer.SWITCH_TO_CARNORTH:
			routeDrawer.switchModeToCarNorth();
			break;

		default:
			break;
		}
	}

}
