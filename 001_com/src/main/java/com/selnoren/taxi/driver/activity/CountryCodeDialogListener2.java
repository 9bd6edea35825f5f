package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class CountryCodeDialogListener2 implements DialogInterface.OnClickListener {
	final RegistActivity activity;
	final String[] countryCodes;

	CountryCodeDialogListener2(RegistActivity activity, String[] countryCodes) {
		this.activity = activity;
		this.countryCodes = countryCodes;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Index 0 sets "86" and index 1 sets "852". Other indexes keep the old code but still read
		// countryCodes[which], which must be in range.
		switch (which) {
		case 0:
			this.activity.countryCode = "86";
			break;
		case 1:
			this.activity.countryCode = "852";
			break;
		default:
			break;
		}
		this.activity.areaCodeItem.setText(this.countryCodes[which]);
	}
}
