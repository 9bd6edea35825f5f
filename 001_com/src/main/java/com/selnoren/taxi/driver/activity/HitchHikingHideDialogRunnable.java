/*
 * Runnable whose only step calls hideDialog on the hitch-hiking activity, closing its progress
 * dialog when it runs.
 */
package com.selnoren.taxi.driver.activity;

class HitchHikingHideDialogRunnable implements Runnable {

    final HitchHikingActivity activity;

    HitchHikingHideDialogRunnable(HitchHikingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideDialog();
    }
}
