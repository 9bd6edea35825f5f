package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.view.NumberPicker;

class CountryPickerDialogListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	final NumberPicker picker;
	final String[] countryNames;

	CountryPickerDialogListener(RegisterActivity activity, NumberPicker picker, String[] countryNames) {
		this.activity = activity;
		this.picker = picker;
		this.countryNames = countryNames;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Button -2 (BUTTON_NEGATIVE) applies the picker choice. Any other button only dismisses.
		// The picker value must index countryNames.
		if (which == -2) {
			int index = this.picker.getValue();
			this.activity.bigAreaItem.setText(this.countryNames[index]);
			// Index 0 sets "86" and shows the city field (visibility 0). Any other index sets
			// "852", fixes the city code to "810100", then clears and hides the city field (8 is
			// GONE).
			if (index == 0) {
				this.activity.countryCode = "86";
				this.activity.cityItem.setVisibility(0);
			} else {
				this.activity.countryCode = "852";
				App.getInstance().setUrlParam("810100");
				this.activity.cityItem.setText("");
				this.activity.cityItem.setVisibility(8);
			}
		} else {
			dialog.dismiss();
		}
	}
}
