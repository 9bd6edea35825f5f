package com.selnoren.taxi.driver.util;

/**
 * Told by SmoothMoveLocationCollector, on the main thread, when smooth-move collecting starts and
 * stops, so that location updates keep running while it collects.
 */
public interface SmoothMoveCallback {

    public void onTrackingStart();

    public void onTrackingStop();
}
