/*
 * Runs when MediaPlayer finishes a track. It calls markRead with false and clears the player's
 * current track. If continuous is still set, it posts code 5 with the track to the main handler,
 * so the callback runs on the main thread.
 */
package com.selnoren.driverchat.manager;

import android.media.MediaPlayer;
import android.os.Message;

import com.selnoren.driverchat.d.ChatMessage2;

final class TrackCompletionListener implements MediaPlayer.OnCompletionListener {

	private AudioPlayer player;
	private ChatMessage2 track ;

	public TrackCompletionListener(AudioPlayer player,ChatMessage2 track) {
		this.player = player;
		this.track = null;
		this.track = track;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		player.listener.markRead(track, false);
		// The argument is ignored; current is cleared regardless.
		player.clearCurrent(null);
		if (player.continuous) {
			// 5: 播放完成回调
			Message msg = player.mainHandler.obtainMessage(5);
			msg.obj = track;
			msg.sendToTarget();
		}
	}
}
