/*
 * Defers ChannelTalkActivity.init() until this runnable is run, for example when it is posted to a
 * handler or a view.
 */
package com.selnoren.taxi.driver.activity;

class InitChannelTalkRunnable implements Runnable {

    final ChannelTalkActivity activity;

    InitChannelTalkRunnable(ChannelTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.init();
    }
}
