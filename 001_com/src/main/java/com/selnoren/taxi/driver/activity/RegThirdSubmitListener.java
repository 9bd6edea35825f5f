/*
 * Click handler that opens the activity's help page, then writes a debug log line and sends an
 * analytics event, in that order.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;

class RegThirdSubmitListener implements View.OnClickListener {

    private final RegThirdActivity activity;

    RegThirdSubmitListener(RegThirdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHelpPage();
        DebugLog.logDebug("Gz");
        AnalyticsHelper.sendEvent("ral", null);
    }
}
