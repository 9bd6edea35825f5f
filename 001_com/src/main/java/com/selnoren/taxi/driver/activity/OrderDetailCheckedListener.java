/*
 * Turns the navigation traffic layer on or off when the check box changes, and records analytics
 * ohb for on and ohc for off.
 */
package com.selnoren.taxi.driver.activity;

import android.widget.CompoundButton;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class OrderDetailCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final OrderDetailActivity activity;

    OrderDetailCheckedListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Code that sets the box itself can set skipNextTrafficEvent first to leave that one
        // change out of analytics.
        activity.naviController.setTrafficEnabled(isChecked);
        // skipNextTrafficEvent suppresses analytics for one change and then clears itself; the
        // controller updates regardless.
        if (activity.skipNextTrafficEvent) {
            activity.skipNextTrafficEvent = false;
        } else if (isChecked) {
            AnalyticsHelper.sendEvent("ohb");
        } else {
            AnalyticsHelper.sendEvent("ohc");
        }
    }
}
