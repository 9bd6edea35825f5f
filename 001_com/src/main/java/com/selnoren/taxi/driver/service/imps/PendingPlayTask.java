package com.selnoren.taxi.driver.service.imps;

/**
 * Starts playing a new pending list from its first order.
 */
class PendingPlayTask implements Runnable {
    final PlayCenterMultiOrder owner;

    PendingPlayTask(PlayCenterMultiOrder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.playNext();
    }
}
