/*
 * Broadcast receiver that reruns the controller's channel query for every intent it receives,
 * whatever the action or extras.
 */
package com.selnoren.taxi.driver.b.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

    final ChannelTalkController panel;

    RefreshReceiver(ChannelTalkController panel) {
        this.panel = panel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        panel.queryChannel();
    }
}
