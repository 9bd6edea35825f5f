/*
 * On click it writes an error-level log line and asks SecurityVerifyActivity for a new code
 * through requestCode; this listener adds no throttling.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.util.Logger;

class ResendClickListener implements View.OnClickListener {
	final SecurityVerifyActivity activity;

	ResendClickListener(SecurityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.error("resend auth code");
		this.activity.requestCode();
	}
}
