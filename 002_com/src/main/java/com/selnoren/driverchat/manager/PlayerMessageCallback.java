/*
 * Dispatches AudioPlayer's worker-thread messages: 1 starts a track, 2 stops a given track, 3
 * stops all, 4 toggles, and 5 delivers the completion callback.
 */
package com.selnoren.driverchat.manager;

import android.os.Handler;
import android.os.Message;

import com.selnoren.driverchat.d.ChatMessage2;

final class PlayerMessageCallback implements Handler.Callback{

	private AudioPlayer player;
	PlayerMessageCallback(AudioPlayer player){
		this.player = player;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {

		case 1: // 开始播放
			// Drops code 5 messages still queued on the worker handler; completions posted to
			// mainHandler are not affected.
			player.handler.removeMessages(5);
			player.startPlayback((ChatMessage2) msg.obj);

			break;
		case 2: // 停止指定语音
			player.handler.removeMessages(5);
			player.stopTrackNow((ChatMessage2) msg.obj);
			
			break;
		case 3: // 停止播放
			player.stopNow();
			break;
		case 4: // 切换播放状态
			player.toggleNow((ChatMessage2) msg.obj);
			break;
		case 5: // 播放完成回调
			player.callback.onTrackCompleted((ChatMessage2) msg.obj);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	
}
