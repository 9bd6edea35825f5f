package com.selnoren.taxi.driver.util;

class StartCallbackRunner implements Runnable {

    final SmoothMoveLocationCollector owner;

    StartCallbackRunner(SmoothMoveLocationCollector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onTrackingStart();
        }
    }
}
