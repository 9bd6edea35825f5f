/*
 * Reports a poll that found no movement to LocationManager2.onGpsLost, which posts message 5.
 */
package com.selnoren.taxi.driver.util;

class PollTrigger implements LocationPoller.PollCallback {

    final LocationPoller owner;

    PollTrigger(LocationPoller locationPoller) {
        this.owner = locationPoller;
    }

    @Override
    public void onPoll() {
        owner.locationManager.onGpsLost();
    }
}
