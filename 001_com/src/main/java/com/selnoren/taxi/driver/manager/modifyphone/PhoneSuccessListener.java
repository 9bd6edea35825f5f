/*
 * Confirm callback for the phone-change success dialog; confirming logs the driver out by passing
 * a null string to logout.
 */
package com.selnoren.taxi.driver.manager.modifyphone;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.util.DialogUtil;

class PhoneSuccessListener implements DialogUtil.SimpleCallback {

	final PhoneVerifyHandler handler;

	PhoneSuccessListener(PhoneVerifyHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onConfirm() {
		App.getInstance2().logout((String) null);
	}
	
}
