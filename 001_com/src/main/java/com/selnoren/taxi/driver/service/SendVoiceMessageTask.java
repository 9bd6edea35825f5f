/*
 * Uploads a recorded voice file to a chat as a multipart request. The form fields carry the user's
 * did, the channel id, type 2, the duration text and command 60009, and the file bytes go in a
 * part named "file" under the file's own name. The listener then gets 1 for server code 0, and 0
 * for any other code or an unparsable reply.
 */
package com.selnoren.taxi.driver.service;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.selnoren.taxi.config.HttpClient;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.utils.UrlBuilder;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.JsonUtils;

import java.io.File;

class SendVoiceMessageTask extends Object implements Runnable {
    final ChatMessageSender sender;
    final String channelId;
    final String duration;
    final String filePath;
    final Uri uri;

    SendVoiceMessageTask(ChatMessageSender sender, String cid, String duration, String file, Uri uri) {
        this.sender = sender; 
        this.channelId = cid;
        this.duration = duration;
        this.filePath = file;
        this.uri = uri;
    }

    @Override
    public void run() {
        Bundle voiceData = new Bundle();
        voiceData.putString("did", App.getInstance2().getUserInfo().getDid());
        voiceData.putString("cid", channelId);
        voiceData.putString("type", String.valueOf(2));
        voiceData.putString("duration", duration);
        voiceData.putString("cmd", "60009");
        File file = new File(filePath);
        // The whole file is read into memory before the upload starts.
        byte[] voice = DeviceUtils.readFileBytes(file);
        // Built without the command argument that the text tasks pass, so the command travels only
        // in the form fields.
        String url = new UrlBuilder().buildUrl(ServerConfig2.getFormUrl());
        String jsonstr = HttpClient.uploadFile(url, voiceData,"file",file.getName(),"application/x-www-form-urlencoded", voice, null);
        Log.e("","response:" + jsonstr);
         ResponseBean
                response = JsonUtils.fromJson(jsonstr, ResponseBean.class);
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
