package com.selnoren.taxi.driver.service.imps;

import android.text.TextUtils;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.manager.tts.TtsCallback;

/**
 * After an order's text has been spoken, its recording plays; a text-only order goes on to the
 * next order. A stopped speech does nothing, since whoever stopped it decides what plays next.
 */
class PlayCenterStateListener implements TtsCallback {
    final PlayCenterMultiOrder owner;

    PlayCenterStateListener(PlayCenterMultiOrder owner) {
        this.owner = owner;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onComplete() {
        OrderInfo order = owner.currentOrder;
        if (order == null || TextUtils.isEmpty(order.getSndurl())) {
            if (order != null) {
                order.setPlaying(false);
            }
            owner.clearCurrent();
            owner.notifyCallbacks();
            owner.playNext();
        } else {
            owner.replaySound();
        }
    }

    @Override
    public void onError() {
        onComplete();
    }

    @Override
    public void onStop() {
    }
}
