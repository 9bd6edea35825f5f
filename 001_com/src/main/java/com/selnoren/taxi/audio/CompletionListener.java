/*
 * Reports a finished track and asks AudioPlayer to play the next index; e.g. with two tracks,
 * completing index 1 calls playFrom with 2, which equals the size and fires onPlaylistFinished.
 */
package com.selnoren.taxi.audio;

import android.media.MediaPlayer;

import java.util.ArrayList;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
   
    final ArrayList playlist;
    final int index;

    CompletionListener(ArrayList playlist, int index) {
        this.playlist = playlist;
        this.index = index;
    }

    public void onCompletion(MediaPlayer mp) {
    	if (AudioPlayer.listener != null) {
    		AudioPlayer.listener.onTrackCompleted((String) playlist.get(this.index));
        }
    	
        if (index < playlist.size()) {
        	AudioPlayer.playFrom(playlist, index + 1);
        }
    }
}
