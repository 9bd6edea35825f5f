/*
 * Turns the app's own "screenOn" and "screenOff" broadcasts into messages for ScreenService's
 * handler, so every wake-lock change happens on that handler's thread; other actions are ignored.
 */
package com.selnoren.taxi.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {
    final ScreenService service;

    ScreenReceiver(ScreenService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("screenOn".equals(action)) {
            this.service.handler.sendEmptyMessage(ScreenHandler.MSG_SCREEN_ON);
        } else if ("screenOff".equals(action)) {
            this.service.handler.sendEmptyMessage(ScreenHandler.MSG_SCREEN_OFF);
        }
    }
}
