/*
 * Applies a text upload's reply to its message row. Transport failure and a failed reply share one
 * path: targetObject stays null when transport fails, and both cases give status 3. A successful
 * reply gives status 2 and a sound. The row is updated before any requested logout.
 */
package com.selnoren.driverchat.action;

import android.content.ContentValues;
import android.net.Uri;

import com.selnoren.driverchat.audio.SoundNotifier;
import com.selnoren.driverchat.rpc.response.ResponseBean;
import com.synetec.networks.datapacketes.http.JsonDataPacket;
import com.synetec.networks.sender.RemoteObject;
import com.synetec.networks.subsribe.MessageHandler;

final class SendMessageHandler implements MessageHandler {

	private SendMessageAction sender;
	private Uri uri;
	public SendMessageHandler(SendMessageAction sender,Uri uri) {
		this.sender = sender;
		this.uri = null;
		this.uri = uri;
	}

	@Override
	public final void handler(int statusCode, RemoteObject remoteObject) {
		// 发送消息成功,更新数据库
		ResponseBean targetObject = null;
		if (remoteObject.successful()) {
			JsonDataPacket jsonDataPacket = (JsonDataPacket) remoteObject.target();
			// 是否成功
			targetObject = new ResponseBean(
					jsonDataPacket.getJson());
		}
		// 发送消息成功 更新状态 并且播放提示音
		ContentValues values = new ContentValues();
		// Null here means the transport failed and no reply was parsed.
		if(targetObject != null && targetObject.successful()){
			// 2: 已发送
			values.put("status", 2);
			//声音
			sender.stage.getSoundPool().playSound(SoundNotifier.soundId);

		}else{

			// 3: 发送失败
			values.put("status", 3);

		}
		
		sender.stage.getMessageManager().updateRow(uri,values);
		//退出应用程序
		if(targetObject != null && targetObject.logout()){
			sender.stage.logout();
		}
	

	}

	@Override
	public final boolean shouldRunOnBackground() {
		return true;
	}

	@Override
	public final boolean undispatchAble() {
		return false;
	}
}
