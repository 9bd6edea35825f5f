/*
 * When the location provider changes, passes the new provider's name to updateRouteCast; the old
 * name is ignored.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.util.LocationManager2;

class OrderDetailCallback implements LocationManager2.ProviderListener {
    final OrderDetailActivity activity;

    OrderDetailCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProviderSwitch(String from, String to) {
        activity.updateRouteCast(to);
    }
}
