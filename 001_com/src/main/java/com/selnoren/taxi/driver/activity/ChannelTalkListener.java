/*
 * Playback listener for the channel talk screen: when playback starts it sets the message
 * adapter's playingPosition to -1 and redraws the whole list.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.view.headicon.AudioPlayer.PlayerListener;

class ChannelTalkListener implements PlayerListener {
	final ChannelTalkActivity activity;

	ChannelTalkListener(ChannelTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlaybackStarted(String path) {
		activity.mMessageAdapter.playingPosition = -1;
		activity.mMessageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlaybackStopped() {
		new ChannelDrawListener(this);
	}
}
