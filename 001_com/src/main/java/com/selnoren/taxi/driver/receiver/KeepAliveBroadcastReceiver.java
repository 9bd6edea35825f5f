package com.selnoren.taxi.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.driver.App;

public class KeepAliveBroadcastReceiver extends BroadcastReceiver {

    public static String keepAliveAction = "com.selnoren.taxi.driver.action.KEEPALIVE";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the keep-alive action is handled; receiving it just makes sure the app is
        // initialized.
        if(keepAliveAction.equalsIgnoreCase(intent.getAction())) {
            App.initializeApp();
        }
    }
}
