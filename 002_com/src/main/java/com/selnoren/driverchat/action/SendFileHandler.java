/*
 * Handles the server reply to a voice upload and writes the outcome into the message row named by
 * the URI it was built with. Status 2 marks the row sent and plays a notification sound. Status 3
 * marks it failed, and a failed reply that also asks for logout logs the stage out.
 */
package com.selnoren.driverchat.action;

import android.content.ContentValues;
import android.net.Uri;

import com.selnoren.driverchat.audio.SoundNotifier;
import com.selnoren.driverchat.rpc.response.ResponseBean;
import com.synetec.networks.datapacketes.http.JsonDataPacket;
import com.synetec.networks.sender.RemoteObject;
import com.synetec.networks.subsribe.MessageHandler;

/**
 * Like the text handler, this checks transport success first and reads the response body only
 * then.
 */
final class SendFileHandler implements MessageHandler {

	private SendFileAction  sender;
	private Uri uri;

	public SendFileHandler(SendFileAction  sender, Uri uri) {
		this.sender = sender;
		this.uri = null;
		this.uri = uri;
	}

	@Override
	public final void handler(int statusCode, RemoteObject remoteObject) {
		// 更新消息记录

		if (remoteObject.successful()) {
		
			// The cast assumes the posted upload yields a JSON packet as its target.
			JsonDataPacket jsonDataPacket = (JsonDataPacket) remoteObject
					.target();
			// 是否成功
			ResponseBean targetObject = new ResponseBean(
					jsonDataPacket.getJson());
			// 发送语音成功
			ContentValues values = new ContentValues();
			if(targetObject.successful()){
				// 2: 已发送
				values.put("status", 2);
				//声音
				sender.stage.getSoundPool().playSound(SoundNotifier.soundId);
			}else{
				// 3: 发送失败
				values.put("status", 3);
				//退出应用程序
				if(targetObject.logout()){
					// Logout happens only for a reply that was parsed and failed; a transport
					// failure never triggers it.
					sender.stage.logout();
				}				
			}
			sender.stage.getMessageManager().updateRow(uri, values);
		} else {
			ContentValues values = new ContentValues();
			values.put("status", 3);
			sender.stage.getMessageManager().updateRow(uri, values);
		}

	}

	@Override
	public final boolean shouldRunOnBackground() {
		// Returns true, reporting that this handler should run in the background; the row update
		// and the sound request happen there.
		return true;
	}

	@Override
	public final boolean undispatchAble() {
		return false;
	}
}
