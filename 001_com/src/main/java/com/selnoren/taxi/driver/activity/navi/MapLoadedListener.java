/*
 * Forwards the map's loaded callback to the owning activity by sending empty message 6 to its UI
 * handler.
 */
package com.selnoren.taxi.driver.activity.navi;

import com.amap.api.maps.AMap;

class MapLoadedListener implements AMap.OnMapLoadedListener {
  final NavigateMapActivity activity;

  MapLoadedListener(NavigateMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMapLoaded() {
    activity.uiHandler.sendEmptyMessage(6);
  }
}
