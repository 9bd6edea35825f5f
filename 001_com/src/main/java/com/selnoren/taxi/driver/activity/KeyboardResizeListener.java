/*
 * When the chat layout is resized, for example by the soft keyboard, scrolls the message list to
 * its last item once both the adapter and the list exist.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.view.ResizeLayout;

class KeyboardResizeListener implements ResizeLayout.OnResizeListener {

    final ChannelTalkActivity activity;

    KeyboardResizeListener(ChannelTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResize(int what, int x, int y, int pos) {
        if (activity.mMessageAdapter != null && activity.mTalkMessageListView != null) {
            // Posting waits until the list has been laid out at its new size before the scroll
            // happens.
            activity.mTalkMessageListView.post(new ScrollToBottomRunnable(this));
        }
    }
}
