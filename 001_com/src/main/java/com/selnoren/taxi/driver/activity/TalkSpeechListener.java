/*
 * Audio player callbacks for the talk screen: on start, a playing position of 0 or more is passed
 * to speechNext, and on stop a DrawAllowListener is built around this listener.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.view.headicon.AudioPlayer;

class TalkSpeechListener implements AudioPlayer.PlayerListener {
	
	final ChannelTalkActivity activity;
	
	TalkSpeechListener(ChannelTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlaybackStarted(String path) {
		// A negative position skips the call.
		if (this.activity.mMessageAdapter.playingPosition >= 0) {
			this.activity.speechNext(this.activity.mMessageAdapter.playingPosition);
		}
    }

    @Override
    public void onPlaybackStopped() {
        new DrawAllowListener(this);
    }
}
