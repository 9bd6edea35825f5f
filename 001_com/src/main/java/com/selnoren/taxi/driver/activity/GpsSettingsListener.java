package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "Settings" of PushListActivity's GPS tip: the system's location settings open.
 */
class GpsSettingsListener implements DialogInterface.OnClickListener {

	final PushListActivity activity;

	GpsSettingsListener(PushListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
