package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.App;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	ConfirmDialogListener(RegisterActivity paramRegisterActivity) {
		this.activity = paramRegisterActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Only the positive button (-1) applies the city code currently held by App.
		if (paramInt == -1) {
			this.activity.postUiUpdate(App.getInstance().getCurrentUrlParam(), null);
		}
	}
}
