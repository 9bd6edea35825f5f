/*
 * Sends a compressed copy of a local image to a group chat over the Session2 connection and
 * reports the result to the sender's listener. It runs on the sender's executor and waits for the
 * send to return a response. It then deletes the compressed copy and maps server code 0 to 1; any
 * other code, or a response that does not parse, becomes 0.
 */
package com.selnoren.taxi.driver.service;

import android.net.Uri;

import com.selnoren.taxi.driver.actions.ImageCompressor;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.rpc.request.GroupChatPictureDataPacket;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;

import java.io.File;

class SendGroupPictureTask extends Object implements Runnable {
    final ChatMessageSender sender;
    final String filePath;
    final String chatId;
    final Uri uri;

    SendGroupPictureTask(ChatMessageSender sender, String fileName, String chatId, Uri uri) {
        this.sender = sender;
        this.filePath = fileName;
         this.chatId = chatId;
         this.uri = uri;
    }

    @Override
    public void run() {
        File file = new File(filePath);
        ImageCompressor compressor = new ImageCompressor(file);
        GroupChatPictureDataPacket packet = new GroupChatPictureDataPacket(chatId, file.getName(), compressor.compressSampled(true));
        TransactionResult result = sender.networkManager.send(packet);
        // Runs only after send has returned, so the compressed data is no longer needed.
        compressor.deleteCompressed();
        ResponseBean response = JsonUtils.fromJson(((TextPacket) result.getResponse()).getPayload(), ResponseBean.class);
        int res = response != null && response.getCode() == 0 ? 1 : 0;
        if (sender.listener != null) {
            sender.listener.onMessageTransferFinished(res, uri);
        }
    }
}
