/*
 * Opens chat for the current order, either through a plugin or through the built-in stage, as a
 * local config switch decides. Both paths pass the order Uri as a string; the plugin path also
 * passes whether the driver's work flag equals 1.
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
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driverchat.stages.MainStage;

class OrderDetailChatListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailChatListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps rejected by clickThrottle do nothing at all, not even the debug log.
        if (activity.clickThrottle.tryPass()) {
            // When CHAT_PLUGIN_ENABLE is on, the chat package is launched through PluginLauncher
            // with the bundle; otherwise MainStage opens it.
            if (LocalConfigStore.getInstance().isEnabled(LocalConfig.CHAT_PLUGIN_ENABLE)) {
                PluginLauncher launcher = new PluginLauncher(activity);
                Bundle bundle = new Bundle();
                bundle.putString("uri", activity.orderUri.toString());
                boolean isWork;
                // Any work value other than 1, including 0, gives iswork false.
                if (App.getInstance2().getUserInfo().getDriverInfo().getWork() == 1)
                    isWork = true;
                else
                    isWork = false;
                bundle.putBoolean("iswork", isWork);
                launcher.launch("com.selnoren.driverchat", bundle);
                // Only the plugin path registers this activity with NoticeManager and turns off
                // both transition animations.
                NoticeManager.getInstance().setActivity(activity);
                activity.overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_no_anim);
            } else {
                MainStage.launch(activity, activity.orderUri.toString());
            }
            // The debug log is written on both launch paths.
            DebugLog.logDebug("Fa");
        }
    }
}
