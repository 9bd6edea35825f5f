/*
 * Turns location provider switches into handler messages, so the screen shows the GPS-lost banner
 * on a "gps" to "lbs" switch and hides it on the reverse.
 */
package com.selnoren.taxi.driver.activity.navi;

import com.selnoren.taxi.driver.util.LocationManager2;

class LocationModeListener implements LocationManager2.ProviderListener {
    final NavigateMapActivity activity;

    LocationModeListener(NavigateMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProviderSwitch(String from, String to) {
        // The comparison ignores case, and any other pair of providers posts nothing.
        if ("gps".equalsIgnoreCase(from) && "lbs".equalsIgnoreCase(to)) {
            activity.uiHandler.sendEmptyMessage(1);
        } else if ("lbs".equalsIgnoreCase(from) && "gps".equalsIgnoreCase(to)) {
            activity.uiHandler.sendEmptyMessage(4);
        }
    }
}
