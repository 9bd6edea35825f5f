/*
 * Opens the chat for the current order when tapped, either as a plugin or through MainStage
 * depending on a local config switch, and records an analytics event for each tap that passes the
 * throttle.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Bundle;
import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.plugin.PluginLauncher;
import com.selnoren.taxi.driver.manager.NoticeManager;
import com.selnoren.taxi.driver.manager.prefs.LocalConfig;
import com.selnoren.taxi.driver.manager.prefs.LocalConfigStore;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driverchat.stages.MainStage;

class ChatClickListener implements View.OnClickListener {

	final TravelingActivity activity;

	ChatClickListener(TravelingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every click is ignored while clickThrottle blocks clicks.
		if (activity.clickThrottle.tryPass()) {
			// With CHAT_PLUGIN_ENABLE on, the plugin receives the order uri as a string and
			// whether the driver's work value equals 1, and the activity is registered with
			// NoticeManager.
			if (LocalConfigStore.getInstance().isEnabled(LocalConfig.CHAT_PLUGIN_ENABLE)) {
				PluginLauncher plugin = new PluginLauncher(activity);
				Bundle bundle = new Bundle();
				bundle.putString("uri", activity.uri.toString());
				bundle.putBoolean("iswork", App.getInstance2().getUserInfo().getDriverInfo().getWork() == 1);
				plugin.launch("com.selnoren.driverchat", bundle);
				NoticeManager.getInstance().setActivity(activity);
				activity.overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_no_anim);
				// vefriyHandler is started only on the plugin path, after the launch.
				activity.vefriyHandler.start();
			} else {
				MainStage.launch(activity, activity.uri.toString());
			}
			AnalyticsHelper.sendEvent("oed");
		}
	}
}
