/*
 * Handles message 0 by advancing the bound LoadingProgressBar's progress by one and invalidating
 * it so it redraws on the handler's thread; any other message code is ignored.
 */
package com.selnoren.taxi.driver.richview;

import android.os.Handler;
import android.os.Message;

class ProgressBarHandler extends Handler {

    final LoadingProgressBar bar;

    ProgressBarHandler(LoadingProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                bar.progress++;
                bar.invalidate();
                break;
            }
        }
    }
}
