/*
 * Refreshes the titlebar's channel-talk unread badge from the count kept in ChannelTalkPrefs.
 */
package com.selnoren.taxi.driver.view;

import android.view.View;

import com.selnoren.taxi.driver.util.ChannelTalkPrefs;

class MessageBadgeUpdater implements Runnable {
    final MainTitlebarView titlebar;

    MessageBadgeUpdater(MainTitlebarView titlebar) {
        this.titlebar = titlebar;
    }

    @Override
    public void run() {
        int unread = ChannelTalkPrefs.getChannelTalkCount(this.titlebar.getContext());
        // Zero or negative counts hide the badge. Larger counts are capped for display; for
        // example, 150 shows as 99.
        if (unread <= 0) {
            this.titlebar.motorcadeUnreadText.setVisibility(View.GONE);
            return;
        }
        this.titlebar.motorcadeUnreadText.setVisibility(View.VISIBLE);
        this.titlebar.motorcadeUnreadText.setText(String.valueOf(Math.min(99, unread)));
    }
}
