/*
 * Closes the step-one activity when its view is clicked, then sends the analytics event "mka" with
 * no extra data.
 */
package com.selnoren.taxi.driver.activity.modifyphone;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class FinishClickListener implements View.OnClickListener {

    final MPStepOneActivity activity;

    FinishClickListener(MPStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        AnalyticsHelper.sendEvent("mka", null);
    }
}
