package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.view.NumberPicker;

class CountryPickerDialogListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	final NumberPicker picker;
	final String[] countryNames;

	CountryPickerDialogListener(RegisterActivity paramRegisterActivity, NumberPicker paramNumberPicker, String[] paramArrayOfString) {
		this.activity = paramRegisterActivity;
		this.picker = paramNumberPicker;
		this.countryNames = paramArrayOfString;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Button -2 (BUTTON_NEGATIVE) applies the picker choice. Any other button only dismisses.
		// The picker value must index countryNames.
		if (paramInt == -2) {
			int i = this.picker.getValue();
			this.activity.bigAreaItem.setText(this.countryNames[i]);
			// Index 0 sets "86" and shows the city field (visibility 0). Any other index sets
			// "852", fixes the city code to "810100", then clears and hides the city field (8 is
			// GONE).
			if (i == 0) {
				this.activity.countryCode = "86";
				this.activity.cityItem.setVisibility(0);
			} else {
				this.activity.countryCode = "852";
				App.getInstance().setUrlParam("810100");
				this.activity.cityItem.setText("");
				this.activity.cityItem.setVisibility(8);
			}
		} else {
			paramDialogInterface.dismiss();
		}
	}
}
