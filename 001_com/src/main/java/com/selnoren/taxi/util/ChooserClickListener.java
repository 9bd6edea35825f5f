/*
 * Reacts to a tap on the chooser's camera or album item by posting a DelayedChoiceRunnable with
 * the item index, to run 500 ms later on the current thread's looper.
 */
package com.selnoren.taxi.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

class ChooserClickListener implements DialogInterface.OnClickListener {
	final ImagePicker picker;
	
	final Activity activity;

	ChooserClickListener(ImagePicker picker,Activity activity) {
		this.picker = picker;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, final int which) {

		new Handler().postDelayed(new DelayedChoiceRunnable(this,which),
				500);
	}
}
