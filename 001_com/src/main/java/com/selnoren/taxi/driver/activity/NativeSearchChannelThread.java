/*
 * Runs a blocking channel search RPC off the UI thread for the web view entry path, then posts the
 * response to the activity's UI thread for processing.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.rpc.request.SearchChannelRequest;

class NativeSearchChannelThread extends Thread {

    final GroupChatEntryRunnable task;
    final SearchChannelRequest request;

    NativeSearchChannelThread(GroupChatEntryRunnable task, SearchChannelRequest request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public void run() {
        // The proxy call blocks this worker thread until the search returns.
        GroupChatCreateChannelResponse response = RpcProxyFactory.getInstance()
                .getService(DriverService.class).searchChannel(request);
        // runOnUiThread makes processGroupChatSearch run on the UI thread rather than on this
        // worker.
        task.nativeInterface.activity
                .runOnUiThread(new NativeProcessSearchResultRunnable(this, response));
    }
}
