/*
 * Handles a back tap on the traveling screen: while the comment helper reports a saved record, an
 * alert built from two string resources is shown and the screen stays open; otherwise the activity
 * exits.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.R;

class BackClickListener2 implements View.OnClickListener {

	final TravelingActivity activity;

	BackClickListener2(TravelingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.commentAssitor.isRecordSaved()) {
			activity.showAlertDialog(activity.getString(R.string.navigate_gps_closed_title), activity.getString(R.string.order_detial_lock_message),
					null, true, null);
		} else {
			activity.exit();
		}
	}
}
