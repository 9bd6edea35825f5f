/*
 * Key listener that turns the back key into the picker's animated close.
 */
package com.selnoren.taxi.driver.fragment.timepick;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBackListener implements DialogInterface.OnKeyListener {
	final TimePickerDialogFragment fragment;

	KeyBackListener(TimePickerDialogFragment fragment) {
	    this.fragment = fragment;
    }

	@Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    boolean backKeyPress = false;

	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // Only the key release acts and is consumed; returning true keeps the dialog from its
	        // own back handling, so closing always goes through the animation.
	        if(event.getAction() == KeyEvent.ACTION_UP) {
	          	fragment.hidePicker();
	          	backKeyPress = true;
	      	}
	    }

	    return backKeyPress;
    }
}
