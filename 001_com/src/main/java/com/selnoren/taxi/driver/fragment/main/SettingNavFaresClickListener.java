/*
 * Opens the fares account page in WebViewActivity with the URL from formatWebViewUrl, then writes
 * a debug log tag.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.util.DebugLog;

class SettingNavFaresClickListener implements View.OnClickListener {
    final SettingNavFragment settingNavFragment;

    SettingNavFaresClickListener(SettingNavFragment settingNavFragment) {
        this.settingNavFragment = settingNavFragment;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.startWebViewActivity(this.settingNavFragment.getHostActivity(), this.settingNavFragment.getString(R.string.setting_nav_fares_account), App.getInstance2().formatWebViewUrl("to_ac_trans_log_detail.htm"));
        DebugLog.logDebug("Ic");
    }
}
