/*
 * Runs each playback code on the media thread by calling the matching MediaPlayerController
 * method, so all player work stays on that thread.
 */
package com.selnoren.taxi.driverchat.c;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driverchat.d.ChatMessage2;

class PlaybackMessageCallback implements Handler.Callback {
	final MediaPlayerController outer;
	
	PlaybackMessageCallback(MediaPlayerController outer) {
		this.outer = outer;
		
	}
	@Override
	public boolean handleMessage(Message msg) {
		
		switch (msg.what) {
			case MediaPlayerController.playMessage:
				
				// Drops pending completeMessage entries from handler before a new play, so a stale
				// completion cannot be delivered after it.
				outer.handler.removeMessages(MediaPlayerController.completeMessage);

				outer.startPlayback((ChatMessage2) msg.obj);
				break;
			case MediaPlayerController.stopMessage:
				
				outer.handler.removeMessages(MediaPlayerController.completeMessage);
				
				outer.stopPlayback((ChatMessage2) msg.obj);
				break;
			case MediaPlayerController.clearMessage:
				outer.clearPlayback();
				break;
			case MediaPlayerController.queueMessage:
				outer.playOrQueue((ChatMessage2) msg.obj);
				break;
			case MediaPlayerController.completeMessage:
				outer.listener.onComplete((ChatMessage2) msg.obj);
				break;
			default:
				break;
		}
		
		// Returning false leaves the message unconsumed, so the Handler's own handleMessage still
		// runs after this callback.
		return false;
	}
}
