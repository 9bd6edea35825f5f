/*
 * Receives a location result from PassengerLocationReporter and, on success, shows the activity's
 * destination marker at the reported point.
 */
package com.selnoren.taxi.driver.activity.navi;

import com.amap.api.maps.model.LatLng;
import com.selnoren.taxi.driver.util.PassengerLocationReporter;

class MarkerPositionListener implements PassengerLocationReporter.LocationCallback {
  final NavigateMapActivity activity;

  MarkerPositionListener(NavigateMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLocation(int resultCode, LatLng point) {
    // Any nonzero result code leaves the marker as it was, both in visibility and position.
    if (resultCode == 0) {
      activity.destMarker.setVisible(true);
      activity.destMarker.setPosition(point);
    }
  }
}
