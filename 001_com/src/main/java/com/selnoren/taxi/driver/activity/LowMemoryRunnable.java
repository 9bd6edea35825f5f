/*
 * If RegistActivity was restored from saved state, it shows the low-memory dialog. Otherwise it
 * shows the re-commit-picture alert only in entryMode 2 and resets the mode to 0.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.R;

class LowMemoryRunnable implements Runnable {
	final RegistActivity activity;

	LowMemoryRunnable(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!this.activity.restoredFromState) {
			if (this.activity.entryMode == 2) {
				this.activity.showAlert(this.activity.getString(R.string.registactivity_re_commit_pic));
				this.activity.entryMode = 0;
			}
			return;
		}
		this.activity.showDialog(R.string.registactivity_low_memory);
	}
}
