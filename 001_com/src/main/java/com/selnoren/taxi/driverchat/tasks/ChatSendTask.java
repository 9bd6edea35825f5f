/*
 * Sends a text chat message to the server and records the outcome on its stored chat row. A new
 * message is first stored through the message manager, while a resend of a ChatMessage2 rebuilds
 * that row's Uri and reuses its content. Either way a ReplyChatPacket with the driver's did and
 * the order record goes to the session, with a callback bound to that Uri.
 */
package com.selnoren.taxi.driverchat.tasks;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.sound.SoundPlayer;
import com.selnoren.taxi.driverchat.d.ChatContract;
import com.selnoren.taxi.driverchat.d.ChatMessage2;
import com.selnoren.taxi.driverchat.model.OrderChatRecord;
import com.selnoren.taxi.driverchat.net.packet.ReplyChatPacket;
import com.selnoren.taxi.driverchat.stages.MainStage;
import com.selnoren.taxi.response.ResponseBean;

/**
 * 发送消息任务类
 */
public class ChatSendTask implements Runnable {

    /**
     * 待发送的消息文本
     */
    private String messageText = null;
    /**
     * 消息发送器
     */
    private Session2 sender = null;

    /**
     * 聊天页面
     */
    private MainStage stage = null;

    /**
     * 已存储的消息记录
     */
    private ChatMessage2 message = null;

    /**
     * 创建一个消息发送任务实例
     *
     * @param stage
     * @param sender
     * @param message
     */
    public ChatSendTask(MainStage stage, Session2 sender, ChatMessage2 message) {
        this.stage = stage;
        this.sender = sender;
        this.message = message;
    }

    /**
     * 创建一个消息发送任务实例
     *
     * @param sender
     * @param stage
     * @param message
     */
    public ChatSendTask(MainStage stage, Session2 sender, String message) {
        this.stage = stage;
        this.sender = sender;
        this.messageText = message;
    }

    @Override
    public void run() {
        Uri curMessageUri = null;

        // Storing a new message before the send gives the callback a row to update; for a stored
        // message with id 7, the Uri is the content Uri with /7 appended.
        if (message == null) {
            curMessageUri = stage.getMessageManager().sendText(messageText);
        } else {
            curMessageUri = ContentUris.withAppendedId(ChatContract.contentUri, message.getMessageId());
            messageText = message.getContent();
        }

        OrderChatRecord orderInfo = stage.getOrderInfo();

        SharedPreferences prefs = stage.getSharedPreferences("default", Context.MODE_PRIVATE);
        // The customer-service-type preference defaults to 0 when unset and travels in the packet
        // as a string.
        int tousu = prefs.getInt("customer-service-type", 0);
        // The stage must hold user info, since its did is read here.
        ReplyChatPacket packet = new ReplyChatPacket(messageText, stage.getUserInfo().getDid(), orderInfo, String.valueOf(tousu));
        SendResultCallback callback = new SendResultCallback(curMessageUri);
        sender.sendWithOptions(packet, callback);
    }

    private class SendResultCallback implements TransactionListener {

        private Uri targetUri = null;

        public SendResultCallback(Uri targetUri) {
            this.targetUri = targetUri;
        }

        @Override
        public void onComplete(int reason, TransactionResult result) {
            // The response is cast to TextPacket and parsed into a ResponseBean. Status 2 is
            // written only when that gives code 0, and a null parse or any other code writes
            // status 3.
            TextPacket packet = (TextPacket) result.getResponse();
            ResponseBean resp = packet.parse(ResponseBean.class);

            ContentValues values = new ContentValues();

            if ((resp != null) && resp.getCode() == 0) {
                // 发送成功时，更新发送状态
                values.put("status", 2);
                SoundPlayer.getInstance().play(2);
            } else {
                values.put("status", 3);
            }

            // The row is updated on every completion, whatever the code.
            stage.getMessageManager().updateMessage(targetUri, values);
        }

        @Override
        public boolean supportsRetry() {
            return true;
        }

        @Override
        public boolean isStopped() {
            return false;
        }
    }
}
