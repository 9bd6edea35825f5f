/*
 * Runnable that builds and shows a two-button alert dialog on the given activity, using values
 * captured at construction, so the dialog can be created later than the point where its contents
 * are chosen.
 */
package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ShowAlertDialogRunnable implements Runnable {
	final BaseActivity activity;
	final String title;
	final String message;
	final String positiveText;
	final DialogInterface.OnClickListener positiveListener;
	final String negativeText;
	final DialogInterface.OnClickListener negativeListener;

	ShowAlertDialogRunnable(BaseActivity activity, String title,
			String message, String positiveText,
			DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.positiveListener = positiveListener;
		this.negativeText = negativeText;
		this.negativeListener = negativeListener;
	}

	@Override
	public void run() {
		// The builder is created only when run, so each run shows a fresh dialog with the same
		// title, message, labels and listeners.
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setTitle(title);
		b.setMessage(message);
		b.setPositiveButton(positiveText, positiveListener);
		b.setNegativeButton(negativeText, negativeListener);
		b.create().show();
	}
}
