/*
 * Shows one notice on RegistActivity chosen by entryMode: mode 0 gets the real-number alert, mode
 * 1 the forgotten-password notice, and any other mode, including 2, gets none.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.R;

class NoticeRunnable implements Runnable {
	final RegistActivity activity;

	NoticeRunnable(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		switch (this.activity.entryMode) {
		default:
			return ;
		case 0:
			this.activity.showAlert(this.activity.getString(R.string.registactivity_real_number));
			return ;
		case 1:
			this.activity.showAlert(this.activity.getString(R.string.registactivity_forget_pass_notice));
		}
	}
}
