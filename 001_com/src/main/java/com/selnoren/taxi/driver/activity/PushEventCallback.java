package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.event.EventManager;

/**
 * The night mode setting changed: PushListActivity takes its theme.
 */
class PushEventCallback implements EventManager.Callback {

	final PushListActivity activity;

	PushEventCallback(PushListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNightModeChanged(int mode) {
		activity.applyTheme(mode);
	}
}
