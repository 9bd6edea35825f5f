package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.view.headicon.AudioPlayer;

/**
 * For a voice message of the driver's own: nothing plays after it, so when the clip ends (the
 * player reports the finished track through onPlaybackStarted) the playing mark is cleared.
 */
class SentSpeechListener implements AudioPlayer.PlayerListener {

	final ChannelTalkActivity activity;

	SentSpeechListener(ChannelTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlaybackStarted(String file) {
		activity.mMessageAdapter.playingPosition = -1;
		activity.mMessageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlaybackStopped() {
	}
}
