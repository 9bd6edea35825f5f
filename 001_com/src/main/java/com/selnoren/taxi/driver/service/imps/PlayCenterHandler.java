package com.selnoren.taxi.driver.service.imps;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs PlayCenterMultiOrder's listener notifications (posted runnables) on the given looper.
 */
class PlayCenterHandler extends Handler {
    final PlayCenterMultiOrder owner;

    PlayCenterHandler(PlayCenterMultiOrder owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }
}
