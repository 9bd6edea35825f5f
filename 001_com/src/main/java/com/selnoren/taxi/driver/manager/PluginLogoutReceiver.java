/*
 * Broadcast receiver that acts only on a "plugin_logout" action whose "AppCode" extra equals this
 * TaxiApp instance's hash code. It then shows the account-offline toast and logs out with a null
 * argument; anything else is ignored.
 */
package com.selnoren.taxi.driver.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;

class PluginLogoutReceiver extends BroadcastReceiver {

    final GroupChatManager manager;

    PluginLogoutReceiver(GroupChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which matches only when the hash code itself is 0.
        int code = intent.getIntExtra("AppCode", 0);
        int appCode = TaxiApp.getInstance().hashCode();
        if (code == appCode) {

            if ("plugin_logout".equals(intent.getAction())) {
                App.getInstance2().showToast(TaxiApp.getInstance().getResources().getString(R.string.alert_account_offline));
                TaxiApp.getInstance().logout((String) null);
            }

        }
    }

}
