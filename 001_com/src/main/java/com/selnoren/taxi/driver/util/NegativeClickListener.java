package com.selnoren.taxi.driver.util;

import android.content.DialogInterface;

/**
 * The negative button calls the same onCancel used for back cancels, so callers cannot tell the
 * two apart.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
	final DialogUtil.ConfirmCallback callback;

	NegativeClickListener(DialogUtil.ConfirmCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			callback.onCancel();
		}
	}
}
