/*
 * Starts a prepared track and reports onTrackStarted, unless stopRequested was set while it was
 * preparing, in which case it calls AudioPlayer.stop instead of starting.
 */
package com.selnoren.taxi.audio;

import android.media.MediaPlayer;

import java.util.ArrayList;

final class PreparedListener implements MediaPlayer.OnPreparedListener  {
	
	final ArrayList playlist;
	final int index;

	PreparedListener(ArrayList playlist, int index) {
		this.playlist = playlist;
		this.index = index;
	}

	public void onPrepared(MediaPlayer mp) {
		if (!AudioPlayer.stopRequested) {
			if (AudioPlayer.listener != null) {
				AudioPlayer.listener.onTrackStarted((String) this.playlist.get(this.index));
			}
			mp.start();
		} 
		else{
			AudioPlayer.stop();
		}
	}
}
