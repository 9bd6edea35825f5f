/*
 * When a clip ends, it releases the player's counter and broadcasts through onPlaybackFinished,
 * then clears the current file so that isCurrent returns false.
 */
package com.selnoren.taxi.driver.manager.audio;

import android.media.MediaPlayer;

/**
 * 播放完成监听
 * 
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final AudioPlayer player;

	PlaybackCompletionListener(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.onPlaybackFinished();
		player.setCurrentFile(null);
	}
	
}
