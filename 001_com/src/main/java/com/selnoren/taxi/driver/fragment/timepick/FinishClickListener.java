/*
 * Click handler that starts closing the picker, then notifies the fragment's listener, which must
 * already be set.
 */
package com.selnoren.taxi.driver.fragment.timepick;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final TimePickerDialogFragment fragment;

	FinishClickListener(TimePickerDialogFragment fragment) {
	    this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
		fragment.hidePicker();
		fragment.listener.onTimePicked();
	}
}
