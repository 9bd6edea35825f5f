package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.App;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	ConfirmDialogListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button applies the city code currently held by App.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			this.activity.postUiUpdate(App.getInstance().getCurrentUrlParam(), null);
		}
	}
}
