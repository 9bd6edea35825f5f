/*
 * Dialog button handler for the car manager screen: whichever button it is attached to, it opens
 * CarAddActivity with the fragment_custom_right_in and fragment_no_anim transition.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnoren.taxi.driver.R;

class CarAddDialogListener implements DialogInterface.OnClickListener {

	final CarManagerActivity activity;

	CarAddDialogListener(CarManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, CarAddActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
	}

}
