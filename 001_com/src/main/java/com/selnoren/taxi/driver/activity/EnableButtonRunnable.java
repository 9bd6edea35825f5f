/*
 * Marks the activity's passenger commit button enabled again; because it touches a view, it must
 * run on the main thread.
 */
package com.selnoren.taxi.driver.activity;

class EnableButtonRunnable implements Runnable {

    final RecommendActivity activity;

    EnableButtonRunnable(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.commitPassengerButton.setEnabled(true);
    }
}
