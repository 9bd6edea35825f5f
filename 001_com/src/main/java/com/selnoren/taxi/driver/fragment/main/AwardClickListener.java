/*
 * Click handler for the award item of SettingNavFragment: it opens a WebViewActivity titled with
 * the award string and loads the weekly reward page URL built by App.formatWebViewUrl, then writes
 * a debug log entry.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.util.DebugLog;

class AwardClickListener implements View.OnClickListener {
	final SettingNavFragment fragment;
	
	AwardClickListener(SettingNavFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        WebViewActivity.startWebViewActivity(fragment.getHostActivity(), fragment.getString(R.string.setting_nav_award_item), App.getInstance().formatWebViewUrl("reward/sjwo_new_reward_week.htm"));
        DebugLog.logDebug("Id");
	}
}
