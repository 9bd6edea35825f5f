/*
 * Queues outgoing chat messages as tasks on one single-thread executor, so sends run off the
 * caller's thread, one at a time, in the order they were requested. The short methods fill in the
 * channel id given at construction and pass it to the methods that take an explicit id. Each task
 * later reports to whatever listener is set at that moment, passing 1 on success or 0 otherwise,
 * together with the caller's message Uri.
 */
package com.selnoren.taxi.driver.service;

import android.net.Uri;
import android.text.TextUtils;

import com.selnoren.taxi.driver.networking.Session2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ChatMessageSender {

    public static interface MessageTransferListener {
        /**
         * Called on the executor's worker thread, not the caller's thread; taskResult is 1 when
         * the server answered with code 0 and 0 in every other case.
         */
        void onMessageTransferFinished(int taskResult, Uri messageUri);
    }
    /**
     * Captured once at construction and read only by the group picture task.
     */
    Session2 networkManager = null;
    private String channelId;
    private Executor executor;

    MessageTransferListener listener;

    public ChatMessageSender() {
        // With no channel id, every short send method throws IllegalStateException when called.
        this(null);
    }

    public ChatMessageSender(String channelId) {
        this.channelId = channelId;
        executor = Executors.newSingleThreadExecutor();
        networkManager = Session2.current();
    }

    public void sendLocation(double lat, double lon,String locationStr, Uri msg) {
        sendLocationMessage(channelId, lon, lat, locationStr, msg);
    }

    public void setListener(MessageTransferListener listener) {
        this.listener = listener;
    }

    public void sendLocationMessage(String cid, double lon, double lat,String locationStr, Uri msg) {
        // A null or empty id fails on the caller's thread before anything is queued; the location
        // text is not checked, so an empty text is still sent.
        if (TextUtils.isEmpty(cid)) {
            throw new IllegalStateException("Channel ID can not be null!");
        }
        executor.execute(new SendLocationMessageTask(this, lat, lon,cid,locationStr, msg));
    }

    public void sendText(String text, Uri msg) {
        sendTextMessage(channelId, text, msg);
    }

    public void sendTextMessage(String cid, String text, Uri msg) {
        if (TextUtils.isEmpty(cid)) {
            throw new IllegalStateException("Channel ID can not be null!");
        }
        // Empty text returns quietly, so no task runs and the listener gets no callback for this
        // Uri.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        executor.execute(new SendTextMessageTask(this, cid, text, msg));
    }

    public void sendVoiceMessage(String cid, String duration, String file, Uri msg) {
        if (TextUtils.isEmpty(cid)) {
            throw new IllegalStateException("Channel ID can not be null!");
        }
        if (TextUtils.isEmpty(duration)) {
            return;
        }
        executor.execute(new SendVoiceMessageTask(this, cid, duration, file, msg));
    }

    public void sendTypedText(String text, Uri msg) {
        sendTypedTextMessage(channelId, text, msg);
    }

    public void sendTypedTextMessage(String cid, String text, Uri msg) {
        if (TextUtils.isEmpty(cid)) {
            throw new IllegalStateException("channel ID can not be null!");
        }
        if (TextUtils.isEmpty(text)){
            return;
        }
        executor.execute(new SendTypedTextTask(this, cid, text, msg));
    }
    public void sendGroupPicture(String fileName, Uri msg) {
        sendGroupPictureToChat(channelId, fileName, msg);
    }

    public void sendVoice(String duration, String url, Uri msg) {
        sendVoiceMessage(channelId, duration, url, msg);
    }
    public void sendGroupPictureToChat(String cid, String fileName, Uri msg) {
        if (TextUtils.isEmpty(cid)) {
            throw new IllegalStateException("Channel ID can not be null!");
        }
        if(TextUtils.isEmpty(fileName)){
            return;
        }
        executor.execute(new SendGroupPictureTask(this, fileName, cid, msg));
    }

}
