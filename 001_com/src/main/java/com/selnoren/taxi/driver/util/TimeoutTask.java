/*
 * Ends a pending one-shot request that saw no fix in time: reports (null, false) and clears the
 * callback.
 */
package com.selnoren.taxi.driver.util;

class TimeoutTask implements Runnable {

    final LocationManager2 manager;

    TimeoutTask(LocationManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.locationCallback != null) {
            manager.locationCallback.onLocationResult(null, false);
            manager.locationCallback = null;
        }
    }

}
