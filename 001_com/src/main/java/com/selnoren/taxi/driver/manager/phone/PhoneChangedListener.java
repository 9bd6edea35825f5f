package com.selnoren.taxi.driver.manager.phone;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.util.DialogUtil;

/**
 * Confirming that the number has changed ends the session; the driver logs in with the new number.
 */
class PhoneChangedListener implements DialogUtil.SimpleCallback {

	@Override
	public void onConfirm() {
		App.getInstance2().logout((String) null);
	}

}
