/*
 * Dialog button handler that opens the registration screen from the loading activity and finishes
 * the loading activity, so Back does not return to it.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;

class RegistDialogClickListener implements
		DialogInterface.OnClickListener {

	final LoadActivity activity;

	RegistDialogClickListener(LoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, RegistActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
