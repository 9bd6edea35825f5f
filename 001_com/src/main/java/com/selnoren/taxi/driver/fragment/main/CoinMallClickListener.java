/*
 * Opens the coin mall web page, saves the coin mall time that the server last reported, and clears
 * the icon's red point.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.util.DebugLog;

class CoinMallClickListener implements View.OnClickListener {
	final SettingNavFragment fragment;

	CoinMallClickListener(SettingNavFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		WebViewActivity.startWebViewActivity(fragment.getHostActivity(), fragment.getString(R.string.setting_nav_bulletin_board), App.getInstance().formatWebViewUrl(
				"coin.htm"));
		// Persisted so onCreateView reloads it into lastCoinMallTime. The red point comes back
		// only when SettingNavInfoCallback receives a larger cmall time.
		AppPreferences.getInstance().setCmallUpdate(fragment.lastCoinMallTime);

		fragment.coinMallIcon.hideRedPoint();
		DebugLog.logDebug("Io");

	}

}
