/*
 * Wraps the static com.selnoren.taxi.audio.AudioPlayer for playing voice files, registering itself
 * as its listener and passing track events on to a single PlayerListener. play toggles: asking for
 * the file already playing stops it, while another file stops the current one and starts the new
 * one. onTrackCompleted forwards to onPlaybackStarted, and onTrackStarted forwards to
 * onPlaybackStopped.
 */
package com.selnoren.taxi.driver.view.headicon;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.text.TextUtils;

import com.selnoren.taxi.audio.AudioPlayer.PlaybackListener;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.ToastUtil;

import java.io.File;

public class AudioPlayer implements PlaybackListener {

	private PlayerListener listener;

	public AudioPlayer() {
		com.selnoren.taxi.audio.AudioPlayer.setListener(this);
	}

	@Override
	public void onPlaylistFinished() {
		// When the playlist finishes, the shared player is reset and the audio mode goes back to
		// MODE_NORMAL.
		com.selnoren.taxi.audio.AudioPlayer.reset();

		AudioManager audioManager = (AudioManager) App.getInstance2().getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	public void play(Context context, String file, AnimationDrawable anim) {
		if (DeviceUtils.isSdCardMounted()) {
			File targetFile = new File(file);
			// A missing file is ignored silently; only a missing SD card shows a toast.
			if (targetFile.exists()) {
				// 如果有正在播放的音频，则先停掉
				String currentFile = com.selnoren.taxi.audio.AudioPlayer.getCurrentTrack();
				if (!TextUtils.isEmpty(currentFile) && com.selnoren.taxi.audio.AudioPlayer.isPlaying()) {
					// The listener is told the interrupted track's name before the reset.
					onTrackCompleted(currentFile);
					com.selnoren.taxi.audio.AudioPlayer.reset();
					// 如果待播放的和当前正在播放的是同一个，则停掉就OK了
					if (currentFile.equals(file)) {
						return;
					}
				}

				com.selnoren.taxi.audio.AudioPlayer.reset();
				com.selnoren.taxi.audio.AudioPlayer.addToPlaylist(file);
				com.selnoren.taxi.audio.AudioPlayer.play();
			}

		} else {
			ToastUtil.showToast(context, R.string.nosd_tip);
		}
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTrackCompleted(String currentTrack) {
		if (listener != null) {
			listener.onPlaybackStarted(currentTrack);
		}

	}

	/**
	 * Reports the current track, if any, to the listener, then resets the shared player; no new
	 * playback is started here.
	 */
	public void playCurrent() {
		String currentTrack = com.selnoren.taxi.audio.AudioPlayer.getCurrentTrack();
		if (!TextUtils.isEmpty(currentTrack)) {
			onTrackCompleted(currentTrack);
		}

		com.selnoren.taxi.audio.AudioPlayer.reset();
	}

	@Override
	public void onTrackStarted(String track) {
		if (listener != null) {
			listener.onPlaybackStopped();
		}
	}

	public interface PlayerListener {
		public void onPlaybackStarted(String file);

		public void onPlaybackStopped();
	}
}
