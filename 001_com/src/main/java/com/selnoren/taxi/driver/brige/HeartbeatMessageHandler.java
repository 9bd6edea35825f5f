/*
 * Main-looper handler that, on each WAHT_HEART message, stores the current location parameters in
 * app preferences. It then schedules the next such message, forming a loop that lasts until
 * VefriyHandler.stop removes the pending message.
 */
package com.selnoren.taxi.driver.brige;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.utils.UrlBuilder;

class HeartbeatMessageHandler extends Handler {
    final VefriyHandler owner;

    HeartbeatMessageHandler(VefriyHandler owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case VefriyHandler.WAHT_HEART:
                AppPreferences.getInstance().setLocationString(UrlBuilder.getLocationParams());
                // 5 * 1000 ms is five seconds. Rescheduling here is what keeps the loop going.
                this.sendEmptyMessageDelayed(VefriyHandler.WAHT_HEART, 5 * 1000);
                break;
        }
    }
}
