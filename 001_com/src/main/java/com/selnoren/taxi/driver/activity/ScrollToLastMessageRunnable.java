/*
 * Selects the row at index mPreMessageCount - 1, which is the last message of the page that
 * LoadChannelMessagesTask loaded.
 */
package com.selnoren.taxi.driver.activity;

class ScrollToLastMessageRunnable implements Runnable {
    final LoadChannelMessagesTask task;

    ScrollToLastMessageRunnable(LoadChannelMessagesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.mTalkMessageListView.setSelection(task.activity.mPreMessageCount - 1);
    }
}
