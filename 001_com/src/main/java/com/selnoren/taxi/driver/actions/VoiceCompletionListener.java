/*
 * When playback ends on its own, marks the owning VoicePlayer idle, notifies its listener and
 * releases any keep-alive counter, as stop does, but leaves the player unreleased.
 */
package com.selnoren.taxi.driver.actions;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    final VoicePlayer owner;

    VoiceCompletionListener(VoicePlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.state = 0;
        owner.stateListener.onStateChanged(owner.state);
        owner.releaseSession();
    }
}
