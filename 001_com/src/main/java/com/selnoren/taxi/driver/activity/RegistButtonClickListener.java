/*
 * Forwards any click on its view to RegistActivity.handleBack; the clicked view itself is not
 * used.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

class RegistButtonClickListener implements View.OnClickListener {
	final RegistActivity activity;

	RegistButtonClickListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.handleBack();
	}
}
