/*
 * Sends a text chat message, new or resent, and tracks its delivery in the local message table.
 * execute resolves the row URI: it inserts a new row, or derives the URI from an existing message
 * id. It then reads the customer-service type from shared preferences and packs the content,
 * account id and order info into a text upload packet. The packet is posted with a
 * SendMessageHandler bound to that URI.
 */
package com.selnoren.driverchat.action;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.selnoren.driverchat.d.ChatContract;
import com.selnoren.driverchat.d.ChatMessage2;
import com.selnoren.driverchat.g.OrderInfo2;
import com.selnoren.driverchat.rpc.upload.TextUploadPacket;
import com.selnoren.driverchat.stages.MainStage;
import com.synetec.networks.Session;
import com.synetec.networks.subsribe.MessageHandler;
import com.synetec.rainbow.workstation.Action;
import com.synetec.rainbow.workstation.ToolSet;

/**
 * 发送消息
 */
public final class SendMessageAction  implements Action{
	private String content = null;
	private Session session = null;
	/**
	 * Package-visible so SendMessageHandler can use the stage after the reply arrives.
	 */
	MainStage stage = null;
	private ChatMessage2 message = null;

	public SendMessageAction(MainStage stage,Session session, ChatMessage2 message) {
		this.stage = stage;
		this.session = session;
		this.message = message;
	}

	public SendMessageAction(MainStage stage,Session session,String content) {
		this.stage = stage;
		this.session = session;
		this.content = content;
	}

	@Override
	public final void execute(ToolSet set) {
		Uri uri = null;
		// 往数据库插入记录
		if(message==null){
			 uri = stage.getMessageManager().sendText(content);
		}else{
			uri = ContentUris.withAppendedId(ChatContract.CONTENT_URI,
					message.getId());
			content = message.getContent();
		}
		//customer service type
		OrderInfo2 orderInfo = stage.getOrderInfo();
		SharedPreferences prefs = stage.context().getSharedPreferences("default",Context.MODE_PRIVATE);
		// Falls back to 0 when the preference is unset.
		int type = prefs.getInt("customer-service-type", 0);
		
		// 组装发送内容
		TextUploadPacket packet = new TextUploadPacket(content,
				stage.getAccount().getId(),orderInfo,String.valueOf(type));
		// 回调
		MessageHandler hanlder = new SendMessageHandler(this,uri);
		session.post(packet, hanlder);

	}
}
