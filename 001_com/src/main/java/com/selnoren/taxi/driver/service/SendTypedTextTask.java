/*
 * Sends the same form request as a plain text message, but with type 5 and without logging the
 * reply. The listener gets 1 for server code 0 and 0 otherwise, including when the reply does not
 * parse. It runs on the sender's executor, after any sends queued before it.
 */
package com.selnoren.taxi.driver.service;

import android.net.Uri;
import android.os.Bundle;

import com.selnoren.taxi.config.HttpClient;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.utils.UrlBuilder;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;

class SendTypedTextTask extends Object implements Runnable {
    final ChatMessageSender sender;
    final String channelId;
    final String text;
    final Uri uri;

    SendTypedTextTask(ChatMessageSender sender, String channelId, String text, Uri uri) {
        this.sender = sender;
        this.channelId = channelId;
        this.text = text;
        this.uri = uri;
    }

    @Override
    public void run() {
        Bundle textData = new Bundle();
        // Requires a logged-in user; a missing one throws here and no result is reported.
        textData.putString("did", App.getInstance2().getUserInfo().getDid());
        textData.putString("cid", channelId);
        textData.putString("type", String.valueOf(5));
        textData.putString("txt", text);
        textData.putString("cmd", "60009");

        // The command is put both in the URL and in the form fields.
        String url = new UrlBuilder().buildUrlWithCmd(ServerConfig2.getFormUrl(), "60009");
        String jsonstr = HttpClient.sendText(url, textData);
        ResponseBean response = JsonUtils.fromJson(jsonstr, ResponseBean.class);
        if (response != null) {
            int res = response.getCode() == 0 ? 1 : 0;
            if (sender.listener != null) {
                sender.listener.onMessageTransferFinished(res, uri);
            }
        } else if (sender.listener != null) {
            sender.listener.onMessageTransferFinished(0, uri);
        }
    }

}
