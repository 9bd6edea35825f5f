package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.rpc.request.CheckRequest;
import com.selnoren.taxi.response.UserInfoResponse;
import com.selnoren.taxi.util.DeviceUtils;

/**
 * Checks the token on its own thread using the stored password, build version, version name and
 * device id.
 */
class TokenCheckThread extends Thread {
	final RegistActivity activity;

	TokenCheckThread(RegistActivity paramRegistActivity) {
		this.activity = paramRegistActivity;
	}

	@Override
	public void run() {
		UserInfoResponse localUserInfoResponse = activity.driverService.checkToken(new CheckRequest(App.getInstance().getSession().getPassword(), App.getInstance().getBuildVersion(), activity.getResources().getString(R.string.app_version_name), DeviceUtils.getDeviceUuid(activity)));
		// A null or non-zero reply leaves the cached user untouched.
		if ((localUserInfoResponse != null) && (localUserInfoResponse.getCode() == 0)) {
			UserInfo localUserInfo1 = localUserInfoResponse.getUserInfo();
			UserInfo localUserInfo2 = App.getInstance().getUserInfo();
			// keep the locally known work state
			if ((localUserInfo2 != null) && (localUserInfo2.getDriverInfo() != null)) {
				// Copied only when the cached user has driver info. Otherwise the server value
				// stays.
				localUserInfo1.getDriverInfo().setWork(localUserInfo2.getDriverInfo().getWork());
			}
			App.getInstance().saveUserInfo(localUserInfo1);
		}
	}
}
