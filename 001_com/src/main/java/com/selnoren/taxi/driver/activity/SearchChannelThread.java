/*
 * Runs a blocking channel search RPC for the chat activity off the UI thread. It then posts the
 * response through the activity's handler, so processGroupChatSearch runs on that handler's
 * thread.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.rpc.request.SearchChannelRequest;

class SearchChannelThread extends Thread {

    final ChannelTalkActivity activity;
    final SearchChannelRequest request;

    SearchChannelThread(ChannelTalkActivity activity, SearchChannelRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        GroupChatCreateChannelResponse response = RpcProxyFactory.getInstance()
                .getService(DriverService.class).searchChannel(request);
        // mHandler must already be set on the activity before this thread starts.
        activity.mHandler.post(new ProcessSearchResultRunnable(this, response));
    }
}
