package com.selnoren.taxi.driver.fragment.timepick;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch so it does not reach views behind the picker.
class TouchConsumer implements View.OnTouchListener {
	final TimePickerDialogFragment fragment;

	TouchConsumer(TimePickerDialogFragment fragment) {
	    this.fragment = fragment;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true marks every touch as handled, including taps on blank areas.
		return true;
	}
}
