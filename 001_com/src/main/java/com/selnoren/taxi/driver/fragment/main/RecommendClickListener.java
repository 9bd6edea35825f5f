/*
 * Click handler for the header icon's bar code button. It logs a debug entry, then opens a
 * WebViewActivity titled with the recommended-drivers string that loads the voucher QR code page
 * URL.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.util.DebugLog;

class RecommendClickListener implements View.OnClickListener {
	final SettingNavFragment fragment;
	
	RecommendClickListener(SettingNavFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        DebugLog.logDebug("Ik");
        WebViewActivity.startWebViewActivity(fragment.getHostActivity(), fragment.getString(R.string.recommendactivity_recommended_drivers), App.getInstance().formatWebViewUrl("show_voucher_qrcode_view.htm"));
	}
}
