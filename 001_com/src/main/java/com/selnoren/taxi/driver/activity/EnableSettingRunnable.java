package com.selnoren.taxi.driver.activity;

/**
 * PushListActivity's setting button can be tapped again.
 */
class EnableSettingRunnable implements Runnable {

	final PushListActivity activity;

	EnableSettingRunnable(PushListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.settingButton.setClickable(true);
	}
}
