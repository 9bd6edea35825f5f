/*
 * Runs the activity's fitBoundsToOrder once the map reports it has loaded, so the fit acts on a
 * ready map.
 */
package com.selnoren.taxi.driver.activity;

import com.amap.api.maps.AMap;

class MapLoadedListener implements AMap.OnMapLoadedListener {

    final RabDetailActivity activity;

    MapLoadedListener(RabDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        activity.fitBoundsToOrder();
    }
}
