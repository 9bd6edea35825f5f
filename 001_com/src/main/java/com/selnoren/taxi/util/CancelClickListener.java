/*
 * Dismisses the dialog when its cancel button is pressed, closing the image source chooser that
 * the picker built.
 */
package com.selnoren.taxi.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("unused")
	final ImagePicker picker;

	CancelClickListener(ImagePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
