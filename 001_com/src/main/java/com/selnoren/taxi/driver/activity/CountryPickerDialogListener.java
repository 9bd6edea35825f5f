package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;
import android.view.View;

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
		// BUTTON_NEGATIVE applies the picker choice. Any other button only dismisses.
		// The picker value must index countryNames.
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			int index = this.picker.getValue();
			this.activity.bigAreaItem.setText(this.countryNames[index]);
			// Index 0 sets "86" and shows the city field. Any other index sets "852", fixes the
			// city code to "810100", then clears and hides the city field.
			if (index == 0) {
				this.activity.countryCode = "86";
				this.activity.cityItem.setVisibility(View.VISIBLE);
			} else {
				this.activity.countryCode = "852";
				App.getInstance().setUrlParam("810100");
				this.activity.cityItem.setText("");
				this.activity.cityItem.setVisibility(View.GONE);
			}
		} else {
			dialog.dismiss();
		}
	}
}
