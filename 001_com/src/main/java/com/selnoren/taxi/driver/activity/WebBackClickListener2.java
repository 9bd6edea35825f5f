/*
 * Back button handler for the web screen: backMonitor gets the first chance to consume the tap;
 * otherwise the web view steps back in its history, or the screen closes with a right slide-out.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.R;

class WebBackClickListener2 implements View.OnClickListener {

	final WebViewActivity activity;

	WebBackClickListener2(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.backMonitor.notifyIfEnabled()) {
			return;
		}

		if (activity.webView.canGoBack()) {
			// Pages whose URL contains sjwo.htm, or that inSameUrl accepts, close the screen even
			// when history exists.
			if (activity.webView.getUrl().contains("sjwo.htm") || activity.inSameUrl()) {
				activity.finish();
				activity.overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
			} else {
				activity.webView.goBack();
			}
		} else {
			activity.finish();
			activity.overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
		}
	}

}
