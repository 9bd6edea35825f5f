/*
 * Runs the channel search off the calling thread. It calls the controller's driver service with
 * the stored request, then posts a ChannelSearchResultTask holding the response to the
 * controller's handler. The response is posted whatever its value, including null.
 */
package com.selnoren.taxi.driver.b.settings;

import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.rpc.request.SearchChannelRequest;

class ChannelSearchThread extends Thread {

    final ChannelTalkController panel;
    final SearchChannelRequest request;

    ChannelSearchThread(ChannelTalkController panel, SearchChannelRequest request) {
        this.panel = panel;
        this.request = request;
    }

    @Override
    public void run() {

        GroupChatCreateChannelResponse response = panel.driverService.searchChannel(request);
        panel.handler.post(new ChannelSearchResultTask(this, response));
    }
}
