/*
 * Dials the customer of the open order when the call button is tapped, but only while the
 * activity's time limit allows it. The first dial in this listener's life goes through
 * callUnlessSame and each later one through dialUnlessSame. Both get the driver's country code as
 * well as the order's.
 */
package com.selnoren.taxi.driver.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.DebugLog;

class OrderDetailCallListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    /**
     * Counts dials only: throttled taps, taps with no order and taps outside the time limit leave
     * it unchanged, and it alone picks the route.
     */
    private int clickCount;

    OrderDetailCallListener(OrderDetailActivity activity) {
        this.activity = activity;
        clickCount = 0;
    }

    private String normalizeCountryCode(String countryCode) {
        // A null or empty code becomes 86, so the helper always receives a country code.
        if (TextUtils.isEmpty(countryCode))
            countryCode = "86";
        return countryCode;
    }

    private void callViaBackup(String countryCode, String mobile) {
        activity.ordersHelper.dialUnlessSame(App.getInstance2().getUserInfo().getDriverInfo().getCountrycode(),
                normalizeCountryCode(countryCode), mobile);
    }

    private void callDirectly(String countryCode, String mobile) {
        activity.ordersHelper.callUnlessSame(App.getInstance2().getUserInfo().getDriverInfo().getCountrycode(),
                normalizeCountryCode(countryCode), mobile);
    }

    // The first click dials directly, later clicks use the backup route
    private void dialNumber(String countryCode, String mobile) {
        if (clickCount > 0) {
            callViaBackup(countryCode, mobile);
        } else {
            callDirectly(countryCode, mobile);
        }
        clickCount++;
    }

    @Override
    public void onClick(View view) {
        // Clicks with no order, or rejected by clickThrottle, neither dial nor count.
        if (activity.order == null || !activity.clickThrottle.tryPass())
            return;
        if (activity.withinTimeLimit) {
            // For example, the first allowed tap uses callDirectly and raises clickCount to 1, and
            // the next allowed tap uses callViaBackup.
            dialNumber(activity.order.getCountrycode(), activity.order.getMob());
        } else {
            // Outside the time limit only a long toast is shown and no call is made.
            Toast.makeText(activity.getApplicationContext(), R.string.alert_call_disable, Toast.LENGTH_LONG).show();
        }
        DebugLog.logDebug("Fb");
    }
}
