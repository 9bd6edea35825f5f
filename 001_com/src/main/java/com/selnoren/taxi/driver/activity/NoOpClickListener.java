package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

/**
 * Click handler that does nothing, so any dismissal is left to the dialog itself.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
	
	final com.selnoren.taxi.driver.activity.DeleteCarClickListener this$delegate;

	NoOpClickListener(com.selnoren.taxi.driver.activity.DeleteCarClickListener deletecarclicklistener) {
		this.this$delegate = deletecarclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
