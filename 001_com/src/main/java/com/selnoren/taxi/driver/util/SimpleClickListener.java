package com.selnoren.taxi.driver.util;

import android.content.DialogInterface;

/**
 * The single button calls onConfirm. A null callback is ignored.
 */
final class SimpleClickListener implements DialogInterface.OnClickListener {
	final DialogUtil.SimpleCallback callback;

	SimpleClickListener(DialogUtil.SimpleCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			callback.onConfirm();
		}
	}
}
