package com.selnoren.drivertaxi.media;

import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * Starts playback once preparation ends, unless stop() ran while preparing. notifyFinished is sent
 * before start.
 */
final class PlaylistPreparedListener implements MediaPlayer.OnPreparedListener {

    private int index;
    private ArrayList playlist;

    PlaylistPreparedListener(ArrayList playlist, int index) {
        this.playlist = playlist;
        this.index = index;
    }

    public final void onPrepared(MediaPlayer player) {
        if (!SoundPlayer.stopped){
            if(SoundPlayer.listener!=null){
                SoundController controller = SoundPlayer.listener;
                // the entry is read, its value is not used
                playlist.get(index);
                controller.notifyFinished();
            }
            player.start();
        }else {
            SoundPlayer.stop();
        }
    }
}
