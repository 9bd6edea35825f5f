/*
 * Background thread that re-checks the session token with the driver service and, on success,
 * posts the refreshed user info to the car manager screen's handler, so the UI update runs through
 * UserInfoRunnable.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.rpc.request.CheckRequest;
import com.selnoren.taxi.response.UserInfoResponse;
import com.selnoren.taxi.util.DeviceUtils;

class CheckTokenThread extends Thread {

	final CarManagerActivity activity;

	CheckTokenThread(CarManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		CheckRequest request = new CheckRequest(App.getInstance2().getSession().getToken(), App.getInstance2().getBuildVersion(), activity.getResources()
				.getString(R.string.app_version_name), DeviceUtils.getDeviceUuid(activity));
		UserInfoResponse response = activity.driverService.checkToken(request);

		// A null response or a nonzero code is dropped silently, so nothing is posted and the car
		// list stays as it is.
		if (response != null && response.getCode() == 0) {
			final UserInfo userInfo = response.getUserInfo();
			// The work value from the server is overwritten with the one already held locally, so
			// this refresh never changes it.
			userInfo.getDriverInfo().setWork(App.getInstance2().getUserInfo().getDriverInfo().getWork());

			activity.handler.post(new UserInfoRunnable(this, userInfo));

		}
	}

}
