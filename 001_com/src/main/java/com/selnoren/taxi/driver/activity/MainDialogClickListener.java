/*
 * Click listener for a dialog owned by an activity; pressing any button runs no extra code here.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.content.DialogInterface;

class MainDialogClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

	MainDialogClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
