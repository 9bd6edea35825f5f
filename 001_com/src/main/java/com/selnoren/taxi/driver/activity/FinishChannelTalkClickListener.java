/*
 * On click, ends the channel chat through the activity's onChannelTalkFinished and then sends the
 * analytics event "tda".
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class FinishChannelTalkClickListener implements View.OnClickListener {

    final ChannelTalkActivity activity;

    FinishChannelTalkClickListener(ChannelTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Whatever teardown the activity does here runs before the event is sent.
        activity.onChannelTalkFinished();
        AnalyticsHelper.sendEvent("tda", null);
    }
}
