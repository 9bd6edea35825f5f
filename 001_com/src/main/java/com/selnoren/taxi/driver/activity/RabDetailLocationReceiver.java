/*
 * Moves the car marker on the rab detail map to the app's latest location when location broadcasts
 * from this app instance arrive, at most about once every three seconds.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;

class RabDetailLocationReceiver extends BroadcastReceiver {
    /**
     * Time of the last marker move; because it starts at 0, the first qualifying broadcast always
     * moves the marker.
     */
    private long lastUpdateTime = 0L;
    final RabDetailActivity activity;

    RabDetailLocationReceiver(RabDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("AppCode", 0) != TaxiApp.getInstance().hashCode())
            return;
        long curUpdateTime = System.currentTimeMillis();
        // Throttle marker updates to at most one every three seconds
        if (activity.carMarker != null && activity.map != null && curUpdateTime - lastUpdateTime > 3000L) {
            // The time only advances on ACTION_LOCATION_CHANGED. After a move at time t, a
            // broadcast at t+2 s is skipped and one at t+3.5 s moves the marker.
            if (intent.getAction().equals("ACTION_LOCATION_CHANGED")) {
                activity.carLocation = new LatLng(App.getInstance2().getLocation().getLatitude(), App.getInstance2().getLocation().getLongitude());
                activity.carMarker.setPosition(activity.carLocation);
                lastUpdateTime = curUpdateTime;
            }
        }
    }
}
