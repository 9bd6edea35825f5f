/*
 * Reloads the message center list when a change broadcast from this same app instance arrives.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selnoren.taxi.TaxiApp;

class MessageCenterChangeReceiver extends BroadcastReceiver {
    final MessageCenterActivity activity;

    MessageCenterChangeReceiver(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast is dropped unless its AppCode extra equals the app object's hashCode and
        // its action is exactly broadcast_messagecenter_change. A missing extra reads as 0.
        if (intent.getIntExtra("AppCode", 0) != TaxiApp.getInstance().hashCode() || TextUtils.isEmpty(intent.getAction())
                || !intent.getAction().equals("broadcast_messagecenter_change"))
            return;
        activity.loadMessages();
    }
}
