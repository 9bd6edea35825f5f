/*
 * On each timer run, posts message 0 to the bar's handler, so the progress step runs on that
 * handler's thread and not the timer thread.
 */
package com.selnoren.taxi.driver.richview;

import java.util.TimerTask;

class ProgressTickTask extends TimerTask {

    final LoadingProgressBar bar;

    ProgressTickTask(LoadingProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.handler.sendEmptyMessage(0);
    }

}
