/*
 * Forwards a dialog cancel to ChoiceCallback.onCancel when a callback was given;
 * showSingleChoiceDialog installs it.
 */
package com.selnoren.taxi.driver.util;

import android.content.DialogInterface;

final class ChoiceCancelListener implements DialogInterface.OnCancelListener {
	final DialogUtil.ChoiceCallback callback;

	ChoiceCancelListener(DialogUtil.ChoiceCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.callback != null) {
			this.callback.onCancel();
		}
	}
}
