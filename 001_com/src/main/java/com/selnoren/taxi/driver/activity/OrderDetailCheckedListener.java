package com.selnoren.taxi.driver.activity;

import android.widget.CompoundButton;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class OrderDetailCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final OrderDetailActivity activity;

    OrderDetailCheckedListener(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.naviController.setTrafficEnabled(flag);
        // isEnabled suppresses analytics for one change and then clears itself; the controller
        // updates regardless.
        if (activity.isEnabled) {
            activity.isEnabled = false;
        } else if (flag) {
            AnalyticsHelper.sendEvent("ohb");
        } else {
            AnalyticsHelper.sendEvent("ohc");
        }
    }
}
