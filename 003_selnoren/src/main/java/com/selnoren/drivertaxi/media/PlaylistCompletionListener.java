package com.selnoren.drivertaxi.media;

import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * Reports the finished path, then moves to the next entry. When index + 1 equals the size, playAt
 * calls stopAll instead.
 */
final class PlaylistCompletionListener implements MediaPlayer.OnCompletionListener {

    private int index;
    private ArrayList playlist;

    PlaylistCompletionListener(ArrayList playlist, int index) {
        this.playlist = playlist;
        this.index = index;
    }

    public final void onCompletion(MediaPlayer player) {
        if(SoundPlayer.listener!=null){
            SoundPlayer.listener.stopSound((String) playlist.get(index));
        }
        if(index<playlist.size()){
            SoundPlayer.playAt(playlist, index + 1);
        }
    }
}
