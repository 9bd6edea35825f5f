/*
 * Click handler that closes the time picker through its hide animation without notifying the
 * time-picked listener.
 */
package com.selnoren.taxi.driver.fragment.timepick;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final TimePickerDialogFragment fragment;

	CancelClickListener(TimePickerDialogFragment fragment) {
	    this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {

		fragment.hidePicker();
	}
}
