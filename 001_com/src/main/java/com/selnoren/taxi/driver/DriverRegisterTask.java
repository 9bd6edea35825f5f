/*
 * Timer task that queries the logged-in user's bank binding state through DriverApi, or cancels
 * the status timer when no user exists.
 */
package com.selnoren.taxi.driver;

import com.selnoren.taxi.domain.UserInfo;

import java.util.TimerTask;

class DriverRegisterTask extends TimerTask {
	final App app;

	DriverRegisterTask(App app) {
		this.app = app;
	}

	@Override
	public void run() {
		UserInfo userInfo = App.getInstance().getUserInfo();
		if (null == userInfo) {
			app.cancelStatusTimer();
		} else {
			DriverApi.getInstance().queryBankBindState(userInfo.getDid(), app.serverMessageHandler);
		}
	}
}
