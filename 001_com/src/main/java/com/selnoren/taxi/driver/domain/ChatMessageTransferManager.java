/*
 * Holds the current upload channel for a customer-service chat and sends text and picture messages
 * through it. openSession and closeSession get or remove the channel through the app's upload
 * manager, using postToMainOrQueue with a main-looper handler. sendText and sendPicture use
 * currentSession on the calling thread, so openSession's work must have run before any send.
 */
package com.selnoren.taxi.driver.domain;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.rpc.request.AssitorPictureDataPacket;
import com.selnoren.taxi.driver.service.upload.UploadChannel;
import com.selnoren.taxi.driver.service.upload.UploadContext;
import com.selnoren.taxi.driver.util.CommonUtil;

import java.io.File;

/**
 * 客服聊天会话的打开、关闭以及文字与图片消息的发送
 */
 public class ChatMessageTransferManager {

	/**
	 * Only openSession sets this; closeSession removes the channel from the manager but leaves
	 * this field unchanged.
	 */
	UploadChannel currentSession;
	 
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public void closeSession() {
		App.getInstance2().postToMainOrQueue(mainHandler,new Runnable() {
			@Override
			public void run() {
				UploadContext uploadContext = App.getInstance2().getUploadContext();
				uploadContext.getManager().removeChannel(currentSession);
			}
		});
	}

	public void sendText(final Uri contentLoc, final String text) {
		Bundle struct = new Bundle();
		// Form fields: the sender's id, type 1 for text, and the customer-service type from
		// CommonUtil.
		struct.putString("did", App.getInstance2().getSession().getUserId());
		struct.putString("type", String.valueOf(1));
		struct.putString("qtype", String.valueOf(CommonUtil.CustomerServiceSetting.getServiceType()));
        struct.putString("txt", text); 
		currentSession.submitFormUpload(struct, contentLoc);
	}

	public void openSession(final String sessionId) {
		App.getInstance2().postToMainOrQueue(mainHandler,new Runnable() {
			@Override
			public void run() {
				UploadContext uploadContext = App.getInstance2().getUploadContext();;
				currentSession = uploadContext.getManager().getOrCreateChannel(sessionId);
			}
		});
	}

	public void sendPicture(final Uri contentUri, final String text) {
		// Here text holds a file path; the packet gets the file name and the full path, so
		// /a/b.jpg gives b.jpg.
		File attach = new File(text);
		AssitorPictureDataPacket packet = new AssitorPictureDataPacket(attach.getName(), attach.getPath(),String.valueOf(CommonUtil.CustomerServiceSetting.getServiceType()));
		currentSession.submitPictureUpload(packet, contentUri);
	}


	public UploadChannel getCurrentChatSession(){
		return currentSession;
	}
}
