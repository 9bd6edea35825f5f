/*
 * Runs LocationManager2's handler messages on the main looper, turning them into location-mode
 * changes and provider-switch notices. Codes 8, 9 and 10 are the primitives: continuous request,
 * stop, one-shot request. Codes 3 to 7 and 11 combine them, mostly by posting further codes so
 * each runs as its own queued step, and 1 and 2 tell ProviderListeners about gps/lbs switches. It
 * reads and writes the manager's workState and paused fields directly.
 */
package com.selnoren.taxi.driver.util;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.util.DateUtil;

class LocationMessageHandler implements Handler.Callback {

    final LocationManager2 manager;

    LocationMessageHandler(LocationManager2 locationManager2) {
        this.manager = locationManager2;
        // Starting true lets the first gps fix report lbs-to-gps.
        lbsNotified = true;
    }

    private boolean lbsNotified;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                lbsNotified = true;
                manager.directionHelper.start();

                if (manager.listeners != null) {
                    for (LocationManager2.ProviderListener listener : manager.listeners) {
                        listener.onProviderSwitch("gps", "lbs");
                    }
                }
                break;
            case 2:

                // Only the first message 2 after a switch to lbs notifies; the gps fixes that
                // follow return here.
                if (!lbsNotified) {
                    break;
                }
                if (manager.listeners != null) {
                    for (LocationManager2.ProviderListener listener : manager.listeners) {
                        listener.onProviderSwitch("lbs", "gps");
                    }
                }
                lbsNotified = false;
                break;

            case 3:
                manager.handler.removeMessages(4);
                manager.handler.sendEmptyMessage(9);
                manager.handler.sendEmptyMessage(8);
                break;

            case 4:

                // Leaving state 2 ends the loop, as this tick then does not reschedule.
                if (manager.workState != 2) {
                    break;
                }

                if (!manager.paused) {
                    manager.handler.sendEmptyMessage(9);
                    manager.handler.sendEmptyMessage(10);
                }
                // Reschedules even while paused, so resuming needs no restart.
                manager.handler.sendEmptyMessageDelayed(4, DateUtil.getMillisPerMinute());
                break;

            case 5:
                // Stops updates and restores continuous mode 2 s later through 11, unless a
                // message 8 cancels it first.
                if (manager.workState == 2) {
                    break;
                }
                manager.handler.sendEmptyMessage(9);
                manager.handler.sendEmptyMessageDelayed(11, 2000);
                break;

            case 6:
                manager.paused = true;
                if (manager.workState == 2) {
                    manager.handler.sendEmptyMessage(9);
                    manager.handler.sendEmptyMessage(8);
                }
                break;

            case 7:
                manager.paused = false;
                if (manager.workState == 2) {
                    manager.handler.sendEmptyMessage(9);

                }
                break;

            case 8: // 使用正常模式定位
                manager.handler.removeMessages(11);
                manager.requestNormal();
                break;

            case 9: // 关闭定位
                manager.stopLocation();
                break;

            case 10: // 一次性定位
                manager.requestOnce();
                break;

            case 11: // 非空闲状态时恢复正常模式定位
                if (manager.workState != 2) {
                    manager.requestNormal();
                }
                break;
        }
        // false lets Handler.handleMessage run too, which does nothing on the plain Handler built
        // in initialize.
        return false;
    }

}
