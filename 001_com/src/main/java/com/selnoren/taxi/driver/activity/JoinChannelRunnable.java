/*
 * Runnable whose only step calls showInput on the step's channelInput.
 */
package com.selnoren.taxi.driver.activity;

class JoinChannelRunnable implements Runnable {

    final JoinChannelStep1 step;

    JoinChannelRunnable(JoinChannelStep1 step) {
        this.step = step;
    }

    @Override
    public void run() {
        step.channelInput.showInput();
    }
}
