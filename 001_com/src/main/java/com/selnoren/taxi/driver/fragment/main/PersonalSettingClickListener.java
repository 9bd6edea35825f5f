package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.fragment.assist.PersonalSettingFragment;
import com.selnoren.taxi.driver.util.DebugLog;

/**
 * Bound to the header icon with an 800 ms click interval. It logs the click.
 */
class PersonalSettingClickListener implements View.OnClickListener {
	final SettingNavFragment fragment;
	PersonalSettingClickListener(SettingNavFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
        new PersonalSettingFragment();
        DebugLog.logDebug("Ia");
	}
}
