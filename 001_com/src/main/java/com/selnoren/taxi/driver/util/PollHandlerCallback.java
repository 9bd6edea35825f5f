/*
 * Runs LocationPoller's 1001 tick: outside work state 2 it compares the last known coordinates
 * with the previous tick's, fires pollCallback when they are equal, then reposts the tick.
 */
package com.selnoren.taxi.driver.util;

import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;

class PollHandlerCallback implements Handler.Callback {

    final LocationPoller owner;

    PollHandlerCallback(LocationPoller locationPoller) {
        this.owner = locationPoller;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                if (owner.workstateManager.getState() != 2) {
                    AMapLocation location = owner.locationManager.getLastLocation();
                    LocationPoller.LatLngPoint point = new LocationPoller.LatLngPoint(location.getLatitude(), location.getLongitude());

                    if (point.isSameLocation(owner.lastPoint)) {
                        owner.pollCallback.onPoll();
                    }

                    // Updated only outside state 2, so the first check after leaving it compares
                    // against the point from before.
                    owner.lastPoint = point;
                }
                owner.pollHandler.sendEmptyMessageDelayed(1001, owner.pollInterval);


                break;
            default:
        }
        return true;
    }
}
