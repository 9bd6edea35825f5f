/*
 * Listener that ignores every completion; MediaPlayerController uses it by default until
 * setListener is called.
 */
package com.selnoren.taxi.driverchat.c;

import com.selnoren.taxi.driverchat.d.ChatMessage2;

class NullPlaybackListener implements PlaybackListener {
	final MediaPlayerController outer;
	NullPlaybackListener(MediaPlayerController mediaPlayerController) {
		this.outer = mediaPlayerController;
		
	}
	public void onComplete(ChatMessage2 currentMessage) {}
}
