/*
 * Dialog button handler that opens the system APN settings screen and, if that screen cannot be
 * started, shows a failure toast instead of letting the click crash.
 */
package com.selnoren.taxi.driver.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.ToastUtil;

class ApnSettingsClickListener implements
		DialogInterface.OnClickListener {
	final MainActivity activity;

	ApnSettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// The explicit component set below names the exact settings screen; if no such
			// activity exists, startActivity throws and the catch block reports the failure with a
			// toast.
			Intent intent = new Intent("android.settings.NETWORK_OPERATOR_SETTINGS");
			ComponentName cname = new ComponentName("com.android.settings",
					"com.android.settings.ApnSettings");
			intent.setComponent(cname);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(activity, activity.getResources().getString(
					R.string.set_net_mode_failed));
		}
	}
}
