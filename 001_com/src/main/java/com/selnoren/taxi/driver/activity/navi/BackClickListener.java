/*
 * Closes the navigation screen with an OK result when the title bar's left button is tapped, then
 * logs a back event chosen by the guide type.
 */
package com.selnoren.taxi.driver.activity.navi;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class BackClickListener implements View.OnClickListener {
    final NavigateMapActivity activity;

    BackClickListener(NavigateMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeWithoutResult();
        // Guide types other than 0 and 1 close the screen but log nothing.
        if (activity.guideType == 0) {
            AnalyticsHelper.sendEvent(NavigateMapActivity.MIF_BACK);
        }
        if (activity.guideType == 1) {
            AnalyticsHelper.sendEvent(NavigateMapActivity.IIF_BACK);
        }
    }
}
