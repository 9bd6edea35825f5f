/*
 * On click, closes the first create-channel screen and then records the analytics event "tba" with
 * no extra data.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class CloseCreateChannelClickListener implements View.OnClickListener {

    final CreateChannelStep1 step;

    CloseCreateChannelClickListener(CreateChannelStep1 step) {
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        // finish() only requests the close, so the event below is still sent.
        step.finish();
        AnalyticsHelper.sendEvent("tba", null);
    }
}
