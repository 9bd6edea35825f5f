/*
 * Hands a channel search response to the chat activity's processGroupChatSearch once
 * SearchChannelThread posts it to the activity's handler.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;

class ProcessSearchResultRunnable implements Runnable {
    final SearchChannelThread thread;
    final GroupChatCreateChannelResponse response;

    ProcessSearchResultRunnable(SearchChannelThread thread, GroupChatCreateChannelResponse response) {
        this.thread = thread;
        this.response = response;
    }

    @Override
    public void run() {
        thread.activity.processGroupChatSearch(response);
    }
}
