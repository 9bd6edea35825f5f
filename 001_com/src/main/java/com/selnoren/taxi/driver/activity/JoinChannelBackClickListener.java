/*
 * Back-button handler for JoinChannelStep1: it finishes the step and then sends analytics event
 * tca with no extra data.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class JoinChannelBackClickListener implements View.OnClickListener {

    final JoinChannelStep1 step;

    JoinChannelBackClickListener(JoinChannelStep1 step) {
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        step.finish();
        AnalyticsHelper.sendEvent("tca", null);
    }
}
