/*
 * Sends a voice message to the server and records the outcome on its stored chat row. A new
 * message is built from a file path and length through the message manager, while an existing
 * ChatMessage2 is resent by rebuilding its row's Uri. Either way a VoiceChatPacket goes to the
 * session with a callback bound to that Uri. When the transaction completes, the callback writes
 * the final status to the row.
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
import com.selnoren.taxi.driverchat.net.packet.VoiceChatPacket;
import com.selnoren.taxi.driverchat.stages.MainStage;
import com.selnoren.taxi.response.ResponseBean;

import java.io.File;

/**
 * 发送语音消息任务类
 */
public class ChatFileUploadTask implements Runnable {

    /**
     * 待发送的语音文件路径
     */
    private String filePath = null;
    /**
     * 语音消息的长度
     */
    private long fileSize = 0;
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
    public ChatFileUploadTask(MainStage stage, Session2 sender, ChatMessage2 message) {
        this.stage = stage;
        this.sender = sender;
        this.message = message;
    }

    /**
     * 创建一个文件发送任务实例
     *
     * @param sender
     * @param stage
     * @param filePath
     * @param fileSize
     */
    public ChatFileUploadTask(MainStage stage, Session2 sender, String filePath, long fileSize) {
        this.stage = stage;
        this.sender = sender;
        this.filePath = filePath;
        this.fileSize = fileSize;
    }

    @Override
    public void run() {
        Uri curMessageUri = null;

        // A new upload stores the message first, so the row exists before sending. A resend reuses
        // the stored row and reloads the path and length from it; for example, id 42 becomes the
        // content Uri with /42 appended.
        if (message == null) {
            curMessageUri = stage.getMessageManager().sendVoice(filePath, fileSize);
        } else {
            curMessageUri = ContentUris.withAppendedId(ChatContract.contentUri, message.getMessageId());
            fileSize = message.getVoiceLength();
            filePath = message.getContent();
        }

        OrderChatRecord orderRecord = stage.getOrderInfo();

        SharedPreferences prefs = stage.getSharedPreferences("default", Context.MODE_PRIVATE);
        // The customer-service-type preference, 0 when unset, is sent as text, such as "0".
        int tousu = prefs.getInt("customer-service-type", 0);
        // The packet names the file by the last part of its path; for example, /x/y/voice1.dat
        // gives voice1.dat.
        VoiceChatPacket packet = new VoiceChatPacket(new File(filePath).getName(), filePath, fileSize, orderRecord, String.valueOf(tousu));
        UploadResultCallback callback = new UploadResultCallback(curMessageUri);
        sender.sendWithOptions(packet, callback);
    }

    private class UploadResultCallback implements TransactionListener {

        private Uri targetUri = null;

        public UploadResultCallback(Uri targetUri) {
            this.targetUri = targetUri;
        }

        @Override
        public void onComplete(int reason, TransactionResult result) {
            ContentValues values = new ContentValues();

            // Status 2 is written only when the transaction is done and the parsed response has
            // code 0. A transaction that is not done, a null parse or any other code writes status
            // 3.
            if (result.isDone()) {
                TextPacket packet = (TextPacket) result.getResponse();
                ResponseBean resp = packet.parse(ResponseBean.class);

                if ((resp != null) && resp.getCode() == 0) {
                    // 发送成功时，更新发送状态
                    values.put("status", 2);
                    SoundPlayer.getInstance().play(2);
                } else {
                    values.put("status", 3);
                }
            } else {
                values.put("status", 3);
            }

            // The row is updated on every completion, whatever the outcome.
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
