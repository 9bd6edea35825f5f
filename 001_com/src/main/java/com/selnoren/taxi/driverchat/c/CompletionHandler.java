/*
 * Runs on the looper it is given, which is the main looper in MediaPlayerController, and passes
 * each completeMessage to the controller's current listener; it ignores all other codes.
 */
package com.selnoren.taxi.driverchat.c;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driverchat.d.ChatMessage2;

class CompletionHandler extends Handler {
	final MediaPlayerController outer;
	CompletionHandler(MediaPlayerController outer, Looper looper) {
		super(looper);
		this.outer = outer;	
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MediaPlayerController.completeMessage:
				outer.listener.onComplete((ChatMessage2) msg.obj);
				break;
			default:
				break;
		}
	}
}
