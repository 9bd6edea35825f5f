package com.selnoren.taxi.driver.util;

/**
 * Runs last on the smooth-move thread and ends it; ensureThread starts a new one when needed.
 */
class HandlerThreadQuitter implements Runnable {

    final SmoothMoveLocationCollector owner;

    HandlerThreadQuitter(SmoothMoveLocationCollector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.thread != null) {
            owner.thread.quit();
        }
    }
}
