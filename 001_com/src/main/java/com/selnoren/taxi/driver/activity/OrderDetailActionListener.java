/*
 * Starts navigation to the current order's destination, with the second argument false, and then
 * records analytics event ohe.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class OrderDetailActionListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailActionListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.navigateToDestination(activity.order, false);
        AnalyticsHelper.sendEvent("ohe");
    }
}
