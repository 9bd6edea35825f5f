/*
 * On click, stops the swipe on the on-work list view and sends an analytics event.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class OnworkCancelClickListener implements View.OnClickListener {
    final OnworkFragment fragment;

    OnworkCancelClickListener(OnworkFragment onworkFragment) {
        this.fragment = onworkFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.listView.stopSwipe();
        AnalyticsHelper.sendEvent("oca");
    }
}
