package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.view.headicon.AudioPlayer;

/**
 * Advances speech playback in the message list as each clip starts.
 */
class TalkSpeechListener implements AudioPlayer.PlayerListener {
	
	final com.selnoren.taxi.driver.activity.ChannelTalkActivity this$delegate;
	
	TalkSpeechListener(com.selnoren.taxi.driver.activity.ChannelTalkActivity channeltalkactivity) {
		this.this$delegate = channeltalkactivity;
	}

	@Override
	public void onPlaybackStarted(String s) {
		// A negative speechIndex means no next item is requested.
		if (this.this$delegate.mMessageAdapter.playingPosition >= 0) {
			this.this$delegate.speechNext(this.this$delegate.mMessageAdapter.playingPosition);
		}
    }

    @Override
    public void onPlaybackStopped() {
        new DrawAllowListener(this);
    }
}
