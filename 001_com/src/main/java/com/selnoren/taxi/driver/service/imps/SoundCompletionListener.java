package com.selnoren.taxi.driver.service.imps;

import android.media.MediaPlayer;

import com.selnoren.taxi.driver.domain.OrderInfo;

/**
 * When an order's recording has played to its end, the sound is finished and the next order
 * plays.
 */
class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayCenterMultiOrder owner;
    final OrderInfo order;

    SoundCompletionListener(PlayCenterMultiOrder owner, OrderInfo order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        order.setPlaying(false);
        owner.postFinishSound(true);
    }
}
