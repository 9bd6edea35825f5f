/*
 * Starts and stops the five-second location-saving loop that HeartbeatMessageHandler runs on the
 * main looper. start posts the first message, and stop removes any pending ones.
 */
package com.selnoren.taxi.driver.brige;

import android.os.Handler;
import android.os.Looper;

public class VefriyHandler {
    /**
     * HeartbeatMessageHandler handles it too; 0x7a is 122.
     */
    static final int WAHT_HEART = 0x7a;

    private Handler handler;

    public VefriyHandler() {
        handler = new HeartbeatMessageHandler(this, Looper.getMainLooper());
    }

    public void start(){
        // The first heartbeat runs at once; later ones are scheduled by the handler itself.
        handler.sendEmptyMessage(WAHT_HEART);
    }

    public void stop(){
        handler.removeMessages(WAHT_HEART);
    }
}
