/*
 * Reads both callbacks when it runs, not when it is posted, so a callback cleared in between is
 * skipped; the primary callback runs before the secondary.
 */
package com.selnoren.taxi.driver.b.settings;

class RefreshRunnable implements Runnable {
    final GuideManager owner;

    RefreshRunnable(GuideManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.primaryCallback != null) {
            owner.primaryCallback.onRefresh();
        }
        if (owner.secondaryCallback != null) {
            owner.secondaryCallback.onRefresh();
        }
    }
}
