/*
 * Carries a channel search response back to ChannelTalkController. ChannelSearchThread posts it to
 * the controller's handler, so onChannelQueried runs on that handler's thread rather than on the
 * worker thread.
 */
package com.selnoren.taxi.driver.b.settings;

import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;

class ChannelSearchResultTask implements Runnable {

    final ChannelSearchThread thread;
    final GroupChatCreateChannelResponse response;

    ChannelSearchResultTask(ChannelSearchThread thread, GroupChatCreateChannelResponse response) {
        this.thread = thread;
        this.response = response;
    }

    @Override
    public void run() {
        thread.panel.onChannelQueried(response);
    }
}
