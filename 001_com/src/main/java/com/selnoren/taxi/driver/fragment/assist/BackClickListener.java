/*
 * Back-button click handler for the personal settings fragment: it asks the hosting MoreActivity
 * to go back, then logs an analytics event; the host activity must be a MoreActivity.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.activity.more.MoreActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class BackClickListener implements View.OnClickListener {
    final PersonalSettingFragment owner;

    BackClickListener(PersonalSettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        ((MoreActivity) owner.getActivity()).onBack();
        AnalyticsHelper.sendEvent("mba", null);
    }
}
