/*
 * Opens the carpool address screen for a result and then records analytics event ohd.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class OrderDetailCarpoolListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailCarpoolListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
        Intent intent = new Intent(activity, SetCarpoolingAddressActivity.class);
        // Request code 10 is the code the activity receives when that screen returns.
        activity.startActivityForResult(intent, 10);
        AnalyticsHelper.sendEvent("ohd");
    }
}
