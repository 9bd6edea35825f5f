/*
 * Click handler that closes the second join-channel step and then sends the analytics event tcb
 * with no extra data.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class FinishClickListener implements View.OnClickListener {
    final JoinChannelStep2 activity;

    FinishClickListener(JoinChannelStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        AnalyticsHelper.sendEvent("tcb", null);
    }
}
