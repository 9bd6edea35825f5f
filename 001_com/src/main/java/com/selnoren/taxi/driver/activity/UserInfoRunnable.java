/*
 * Runs on the car manager's handler: it saves the refreshed user info, replaces carList with its
 * carnostate entries, moves the selected car first and redraws the adapter.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;

class UserInfoRunnable implements Runnable {

	final CheckTokenThread parent;
	final UserInfo userInfo;

	UserInfoRunnable(CheckTokenThread parent,UserInfo userInfo) {
		this.parent = parent;
		this.userInfo=userInfo;
	}

	@Override
	public void run() {
		App.getInstance2().saveUserInfo(userInfo);
		parent.activity.carList = userInfo.getDriverInfo().getCarnostate();

		parent.activity.sortSelectedCarFirst();
		parent.activity.adapter.notifyDataSetChanged();
	}

}
