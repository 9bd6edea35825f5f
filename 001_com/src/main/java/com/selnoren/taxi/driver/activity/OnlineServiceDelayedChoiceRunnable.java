/*
 * Runs the option chosen in the image dialog: index 0 opens the camera, index 1 picks an image,
 * and any other index does nothing.
 */
package com.selnoren.taxi.driver.activity;

class OnlineServiceDelayedChoiceRunnable implements Runnable {
    final OnlineServiceDialogChoiceListener listener;
    final int which;

    OnlineServiceDelayedChoiceRunnable(OnlineServiceDialogChoiceListener listener, int which) {
        this.listener = listener;
        this.which = which;
    }

    @Override
    public void run() {
        if (which == 0) {
            listener.activity.openCamera();
        } else if (which == 1)
            listener.activity.pickImage();
    }
}
