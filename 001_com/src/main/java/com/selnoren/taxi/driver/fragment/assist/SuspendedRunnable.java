/*
 * Posted to the owner's handler by NetworkStateChecker right after it pauses a download, so the
 * row's right-hand text switches to the suspended label on the UI thread.
 */
package com.selnoren.taxi.driver.fragment.assist;

import com.selnoren.taxi.driver.R;

class SuspendedRunnable implements Runnable {
    final OfflineMapItemController.NetworkStateChecker checker;
    final OfflineMapItemController owner;

    SuspendedRunnable(OfflineMapItemController.NetworkStateChecker stateChecker, OfflineMapItemController itemController) {
        checker = stateChecker;
        owner = itemController;
    }

    public void run() {
        owner.lineItem.setRightValue(owner.activity.getString(R.string.suspended_progress));
    }
}
