/*
 * Selects the given chat list row and records it as mPreMessageCount, so later scrolls use the new
 * position.
 */
package com.selnoren.taxi.driver.activity;

class SetSelectionRunnable implements Runnable {
    final ChannelTalkActivity activity;
    final int position;

    SetSelectionRunnable(ChannelTalkActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.mTalkMessageListView.setSelection(position);
        // The check only skips writing a value that is already equal.
        if (activity.mPreMessageCount != position) {
            activity.mPreMessageCount = position;
        }

    }
}
