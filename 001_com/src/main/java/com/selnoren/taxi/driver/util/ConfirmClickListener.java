/*
 * Positive-button listener of showConfirmDialog that calls ConfirmCallback.onConfirm when a
 * callback was given, whatever button index arrives.
 */
package com.selnoren.taxi.driver.util;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final DialogUtil.ConfirmCallback callback;

	ConfirmClickListener(DialogUtil.ConfirmCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			callback.onConfirm();
		}
	}
}
