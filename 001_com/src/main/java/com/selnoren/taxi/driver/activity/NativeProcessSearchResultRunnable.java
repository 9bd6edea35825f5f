/*
 * Carries a channel search response to the web view activity and, when run, hands it to
 * processGroupChatSearch, reaching the activity through the search thread's entry task.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;

class NativeProcessSearchResultRunnable implements Runnable {
    final NativeSearchChannelThread thread;
    final GroupChatCreateChannelResponse response;

    NativeProcessSearchResultRunnable(NativeSearchChannelThread thread, GroupChatCreateChannelResponse response) {
        this.thread = thread;
        this.response = response;
    }

    @Override
    public void run() {
        thread.task.nativeInterface.activity.processGroupChatSearch(response);
    }
}
