package com.selnoren.taxi.driver.utils;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;

/**
 * The logged-in driver's work state, as the server gave it in the driver info: 1 on work, 2 off
 * work. Without a user or driver info the driver counts as off work.
 */
public class DriverStatus {

	public static final int ON_WORK = 1;
	public static final int OFF_WORK = 2;

	public static int getWorkStatus() {
		UserInfo userInfo = App.getInstance2().getUserInfo();
		if (userInfo != null) {
			DriverUser driverInfo = userInfo.getDriverInfo();
			if (driverInfo != null) {
				return driverInfo.getWork();
			}
		}
		return OFF_WORK;
	}

	public static boolean isWorking() {
		return getWorkStatus() == ON_WORK;
	}
}
