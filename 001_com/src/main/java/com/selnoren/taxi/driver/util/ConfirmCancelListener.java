/*
 * Forwards a dialog cancel to ConfirmCallback.onCancel, so in showConfirmDialog cancelling acts
 * like the negative button.
 */
package com.selnoren.taxi.driver.util;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnCancelListener {
	final DialogUtil.ConfirmCallback callback;

	ConfirmCancelListener(DialogUtil.ConfirmCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (callback != null) {
			callback.onCancel();
		}
	};
}
