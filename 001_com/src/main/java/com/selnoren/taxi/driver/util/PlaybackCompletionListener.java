/*
 * On MediaPlayer completion, releases the manager's playback and then, when a listener is set,
 * reports onPlayStop to it.
 */
package com.selnoren.taxi.driver.util;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final KuaidiBroadcastManager manager;

    PlaybackCompletionListener(KuaidiBroadcastManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        manager.releasePlayback();

        if (manager.listener != null) {
            manager.listener.onPlayStop();
        }

    }

}
