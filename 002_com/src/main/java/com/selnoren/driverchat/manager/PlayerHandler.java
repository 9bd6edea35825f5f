/*
 * Main-thread handler for AudioPlayer that acts only on code 5, passing the finished track to the
 * player's current callback; other codes are ignored.
 */
package com.selnoren.driverchat.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.driverchat.d.ChatMessage2;

final class PlayerHandler extends Handler{

	private AudioPlayer  player;
	PlayerHandler(AudioPlayer player,Looper mainLooper){
		super(mainLooper);
		this.player = player;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 5: // 播放完成回调
			player.callback.onTrackCompleted((ChatMessage2) msg.obj);
			break;
		default:
			break;
		}
	}

	
	
}
