package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class MainDialogClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Clicking needs no action; the dialog closes by itself.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
