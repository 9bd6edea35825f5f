/*
 * Selects the chat list row just before the given position; for example, a position of 20 selects
 * index 19.
 */
package com.selnoren.taxi.driver.activity;

class ScrollToPositionRunnable implements Runnable {

    final ChannelTalkActivity activity;
    final int position;

    ScrollToPositionRunnable(ChannelTalkActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.mTalkMessageListView.setSelection(position - 1);
    }
}
