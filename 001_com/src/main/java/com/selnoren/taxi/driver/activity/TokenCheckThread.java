/*
 * As a Thread, it checks the saved token for RegistActivity. It sends the session password, build
 * version, app version name and device UUID through driverService.checkToken. On code 0 it
 * replaces the stored UserInfo with the server's copy.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.rpc.request.CheckRequest;
import com.selnoren.taxi.response.UserInfoResponse;
import com.selnoren.taxi.util.DeviceUtils;

class TokenCheckThread extends Thread {
	final RegistActivity activity;

	TokenCheckThread(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UserInfoResponse response = activity.driverService.checkToken(new CheckRequest(App.getInstance().getSession().getPassword(), App.getInstance().getBuildVersion(), activity.getResources().getString(R.string.app_version_name), DeviceUtils.getDeviceUuid(activity)));
		// A null or failed reply leaves the stored user as it was and reports nothing.
		if ((response != null) && (response.getCode() == 0)) {
			UserInfo serverUser = response.getUserInfo();
			UserInfo cachedUser = App.getInstance().getUserInfo();
			// keep the locally known work state
			if ((cachedUser != null) && (cachedUser.getDriverInfo() != null)) {
				serverUser.getDriverInfo().setWork(cachedUser.getDriverInfo().getWork());
			}
			App.getInstance().saveUserInfo(serverUser);
		}
	}
}
