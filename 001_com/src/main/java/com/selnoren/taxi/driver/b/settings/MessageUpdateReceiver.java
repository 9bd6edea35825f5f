/*
 * Reloads the message list when an update broadcast arrives from this same app instance. A missing
 * AppCode extra reads as 0, and any code that does not match returns before the action is checked.
 */
package com.selnoren.taxi.driver.b.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selnoren.taxi.TaxiApp;

class MessageUpdateReceiver extends BroadcastReceiver {
    final MessageListController controller;

    MessageUpdateReceiver(MessageListController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("AppCode", 0) != TaxiApp.getInstance().hashCode()) {
            return;
        }

        if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("broadcast_dynamicmessage_update")) {
            controller.loadMessages();
        }
    }
}
