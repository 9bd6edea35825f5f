package com.selnoren.taxi.driver.activity;

import android.os.FileObserver;

import com.selnoren.taxi.driver.DriverSettings;

/**
 * The default settings file was written (the night mode may have changed): PushListActivity takes the theme.
 */
class PrefsFileObserver extends FileObserver {

	final PushListActivity activity;

	PrefsFileObserver(PushListActivity activity, String path) {
		super(path, FileObserver.CLOSE_WRITE);
		this.activity = activity;
	}

	@Override
	public void onEvent(int event, String path) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.applyTheme(DriverSettings.getInstance().getTheme());
			}
		});
	}
}
