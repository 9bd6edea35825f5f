/*
 * Tapping the attached view moves from the welcome screen on through enterMain.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

class WelcomeClickListener implements View.OnClickListener {

	final WelcomeActivity activity;

	WelcomeClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.enterMain();
	}

}
