/*
 * Default PlaybackCallback that ignores completions; its constructor takes the player but keeps
 * nothing.
 */
package com.selnoren.driverchat.manager;

import com.selnoren.driverchat.d.ChatMessage2;

final class EmptyPlaybackCallback implements PlaybackCallback{

	EmptyPlaybackCallback(AudioPlayer player) {
	}

	@Override
	public final void onTrackCompleted(ChatMessage2 track) {
		
	}
}
