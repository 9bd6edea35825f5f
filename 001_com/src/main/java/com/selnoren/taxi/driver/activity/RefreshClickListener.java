/*
 * A tap hands straight to submitComment on the unreceived screen.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final UnreceivedActivity activity;

	RefreshClickListener(UnreceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitComment();
	}
}
