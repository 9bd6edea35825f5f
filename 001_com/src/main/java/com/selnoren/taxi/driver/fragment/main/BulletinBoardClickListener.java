/*
 * Opens the bulletin board web page from the settings panel. It then saves the bulletin time that
 * SettingNavInfoCallback last received and clears the icon's red point.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.util.DebugLog;

class BulletinBoardClickListener implements View.OnClickListener {
	final SettingNavFragment fragment;
	
	BulletinBoardClickListener(SettingNavFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        WebViewActivity.startWebViewActivity(fragment.getHostActivity(), fragment.getString(R.string.setting_nav_bulletin_board), App.getInstance().formatWebViewUrl(
                "new_policy.htm"));
        // Saving lastBulletinTime means the next onCreateView reloads it as the baseline.
        // SettingNavInfoCallback shows the point again only when a server time exceeds that
        // baseline.
        AppPreferences.getInstance().setBulletinUpdate(fragment.lastBulletinTime);
        fragment.bulletinBoardIcon.hideRedPoint();
        DebugLog.logDebug("Ib");
	}
	
}
