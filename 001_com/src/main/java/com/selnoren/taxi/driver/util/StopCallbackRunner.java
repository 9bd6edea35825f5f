package com.selnoren.taxi.driver.util;

class StopCallbackRunner implements Runnable {

    final SmoothMoveLocationCollector owner;

    StopCallbackRunner(SmoothMoveLocationCollector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onTrackingStop();
        }
    }
}
