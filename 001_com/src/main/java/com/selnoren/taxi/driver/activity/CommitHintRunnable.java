/*
 * Shows a hint alert on RegistActivity chosen by entryMode: mode 0 gets the input-correct-info
 * text, mode 2 gets the re-commit text, and other modes get nothing.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.R;

class CommitHintRunnable implements Runnable {
	final RegistActivity activity;

	CommitHintRunnable(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.entryMode == 0) {
			this.activity.showAlert(this.activity.getString(R.string.registactivity_input_correct_info));
		}
		while (this.activity.entryMode != 2) {
			return ;
		}
		this.activity.showAlert(this.activity.getString(R.string.registactivity_re_commit));
		// Resetting to 0 means a later run shows the input-correct-info alert instead.
		this.activity.entryMode = 0;
	}
}
