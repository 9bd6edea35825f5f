/*
 * Reopens LocationManager2's gate for saving a fix to preferences, posted 60 s after
 * dispatchFirstLocation closes it.
 */
package com.selnoren.taxi.driver.util;

class ClearThrottleTask implements Runnable {

    final LocationManager2 manager;

    ClearThrottleTask(LocationManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.gpsReportAllowed = true;
    }

}
