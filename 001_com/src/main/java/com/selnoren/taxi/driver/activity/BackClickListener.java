/*
 * Back button handler for the web screen: it steps back through web history while it can, and
 * otherwise closes the activity with a slide-out animation.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.R;

class BackClickListener implements View.OnClickListener {
	final LevelActivity activity;

	BackClickListener(LevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A true result from the monitor consumes the click, so neither history navigation nor
		// finishing happens.
		if (activity.backMonitor.notifyIfEnabled()) {
			return;
		}
		if (activity.webView.canGoBack() && activity.isAtInitialUrl() == false) {
			activity.webView.goBack();
		} else {
			activity.finish();
			// Called right after finish so the exit uses these animations instead of the default
			// transition.
			activity.overridePendingTransition(R.anim.fragment_no_anim,
					R.anim.fragment_custom_right_out);
		}

	}
}
