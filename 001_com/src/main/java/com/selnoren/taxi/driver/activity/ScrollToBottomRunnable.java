/*
 * Selects the last item of the chat list, reaching the activity through the keyboard resize
 * listener that posted this runnable.
 */
package com.selnoren.taxi.driver.activity;

class ScrollToBottomRunnable implements Runnable {

    final KeyboardResizeListener listener;

    ScrollToBottomRunnable(KeyboardResizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.mTalkMessageListView.setSelection(listener.activity.mMessageAdapter.getCount() - 1);
    }
}
