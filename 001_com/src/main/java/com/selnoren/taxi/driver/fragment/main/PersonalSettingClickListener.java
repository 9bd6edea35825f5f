package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.activity.more.MoreActivity;
import com.selnoren.taxi.driver.util.DebugLog;

/**
 * Bound to the header icon with an 800 ms click interval. It opens the personal page (more, type 2)
 * and logs the click.
 */
class PersonalSettingClickListener implements View.OnClickListener {
	final SettingNavFragment fragment;
	PersonalSettingClickListener(SettingNavFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
        MoreActivity.startMoreActivity(fragment.getHostActivity(), 2);
        DebugLog.logDebug("Ia");
	}
}
