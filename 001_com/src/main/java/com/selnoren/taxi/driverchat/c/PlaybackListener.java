/*
 * Receives the message whose playback finished, from the controller's completion dispatch.
 */
package com.selnoren.taxi.driverchat.c;

import com.selnoren.taxi.driverchat.d.ChatMessage2;

public interface PlaybackListener {
	public void onComplete(ChatMessage2 currentMessage);
}
