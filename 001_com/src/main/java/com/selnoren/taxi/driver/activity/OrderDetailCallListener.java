package com.selnoren.taxi.driver.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.DebugLog;

/**
 * Call button handler; clickCount lives on this listener, so it restarts only with a new listener.
 */
class OrderDetailCallListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    private int clickCount;

    OrderDetailCallListener(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
        clickCount = 0;
    }

    /**
     * Null or empty codes fall back to "86"; non-empty codes pass through unchanged.
     */
    private String normalizeCountryCode(String s) {
        if (TextUtils.isEmpty(s))
            s = "86";
        return s;
    }

    /**
     * The driver's own country code goes first, the customer's normalized code second.
     */
    private void callViaBackup(String s, String s1) {
        activity.ordersHelper.dialUnlessSame(App.getInstance2().getUserInfo().getDriverInfo().getCountrycode(),
                normalizeCountryCode(s), s1);
    }

    private void callDirectly(String s, String s1) {
        activity.ordersHelper.callUnlessSame(App.getInstance2().getUserInfo().getDriverInfo().getCountrycode(),
                normalizeCountryCode(s), s1);
    }

    // The first click dials directly, later clicks use the backup route
    private void dialNumber(String s, String s1) {
        if (clickCount > 0) {
            callViaBackup(s, s1);
        } else {
            callDirectly(s, s1);
        }
        // Counted after dialing, so the first click sees 0 and dials directly.
        clickCount++;
    }

    @Override
    public void onClick(View view) {
        // Clicks with no order, or rejected by clickThrottle, neither dial nor count.
        if (activity.order == null || !activity.clickThrottle.tryPass())
            return;
        if (activity.withinTimeLimit) {
            dialNumber(activity.order.getCountrycode(), activity.order.getMob());
        } else {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(activity.getApplicationContext(), R.string.alert_call_disable, 1).show();
        }
        DebugLog.logDebug("Fb");
    }
}
