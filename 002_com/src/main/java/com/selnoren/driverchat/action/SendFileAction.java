/*
 * Sends a voice file to the server for one chat message, either a new recording or a resend of a
 * stored message. execute first gets a content URI for the message row: it inserts a new row
 * through the stage's message manager, or builds the URI from the stored message's id. It then
 * reads the customer-service type from shared preferences, builds an upload packet, and posts it
 * on the session. A SendFileHandler bound to that URI later writes the send result into the row.
 */
package com.selnoren.driverchat.action;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.selnoren.driverchat.d.ChatContract;
import com.selnoren.driverchat.d.ChatMessage2;
import com.selnoren.driverchat.g.OrderInfo2;
import com.selnoren.driverchat.rpc.upload.FileUploadPacket;
import com.selnoren.driverchat.stages.MainStage;
import com.synetec.networks.Session;
import com.synetec.networks.subsribe.MessageHandler;
import com.synetec.rainbow.workstation.Action;
import com.synetec.rainbow.workstation.ToolSet;

import java.io.File;

/**
 * 语音消息发送
 */
public final class SendFileAction implements Action {
	/**
	 * The second constructor fills path and fileSize; for a resend, execute fills them from the
	 * stored message instead.
	 */
	private String path = null;
	private long fileSize = 0L;
	private Session session = null;
	/**
	 * Package-visible so SendFileHandler can reach the stage to play sounds, log out and update
	 * rows.
	 */
	MainStage stage = null;
	private ChatMessage2 message = null;
	
	/**
	 * 语音重发
	 * @param stage
	 * @param session
	 * @param message
	 */
	public SendFileAction(MainStage stage,Session session,ChatMessage2 message) {
		this.stage = stage;
		this.session = session;
		this.message = message;
	}
	
	/**
	 * 语音消息发送
	 * @param stage
	 * @param session
	 * @param path
	 * @param fileSize
	 */
	public SendFileAction(MainStage stage,Session session,String path,long fileSize) {
		this.stage = stage;
		this.session = session;
		this.path = path;
		this.fileSize = fileSize;
	}

	@Override
	public final void execute(ToolSet toolSet) {
		Uri uri = null;
		// 往数据库插入记录
		if(message==null){
			uri =stage.getMessageManager().sendVoice(path,fileSize);
		}else{
			uri = ContentUris.withAppendedId(ChatContract.CONTENT_URI,
					message.getId());
			fileSize = message.getVoiceLength();
			path = message.getContent();
		}
		//customer service type
		OrderInfo2 orderInfo = stage.getOrderInfo();
		SharedPreferences prefs = stage.context().getSharedPreferences("default",Context.MODE_PRIVATE);
		// Reads 0 when the preference was never written; the value is sent as a string.
		int type = prefs.getInt("customer-service-type", 0);

		FileUploadPacket packet = new FileUploadPacket(new File(path).getName(),
				 path, fileSize,orderInfo,stage.getAccount(),String.valueOf(type));
		MessageHandler hanlder = new SendFileHandler(this,uri);
		session.post(packet, hanlder);
		

	}

}
