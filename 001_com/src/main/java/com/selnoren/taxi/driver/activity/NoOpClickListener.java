/*
 * Dialog button handler whose onClick is empty, so its button runs no code of its own.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	
	final DeleteCarClickListener listener;

	NoOpClickListener(DeleteCarClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
