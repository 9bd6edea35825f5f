/*
 * Makes the driver commit button clickable again; unlike setEnabled, this leaves the button's
 * enabled state unchanged.
 */
package com.selnoren.taxi.driver.activity;

class EnableClickRunnable implements Runnable {

    final RecommendActivity activity;

    EnableClickRunnable(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.commitDriverButton.setClickable(true);
    }
}
