/*
 * A tap on the action button opens the activity's clear dialog and then records analytics event
 * mda.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class OnlineServiceActionListener implements View.OnClickListener {
    final OnlineServiceActivity activity;

    OnlineServiceActionListener(OnlineServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showClearDialog();
        AnalyticsHelper.sendEvent("mda", null);
    }
}
