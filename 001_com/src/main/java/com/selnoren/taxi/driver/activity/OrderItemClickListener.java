/*
 * Routes clicks from order item views by the clicked view's id: the grab label schedules a grab
 * check for the order, and the voice button plays the order's voice.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.utils.CurrentTimeThrottle;

class OrderItemClickListener implements ClickCallback {

    final RabDetailActivity activity;
    /**
     * This per-listener throttle means only grab clicks that tryPass admits reach the activity;
     * voice clicks bypass it.
     */
    private CurrentTimeThrottle throttle;

    OrderItemClickListener(RabDetailActivity activity) {
        this.activity = activity;
        this.throttle = new CurrentTimeThrottle();
    }

    @Override
    public void onViewClick(View view, int eventType, Object arg) {
        switch (eventType) {
            case R.id.rabLabel: {
                if (throttle.tryPass()) {
                    activity.orderActions.scheduleGrabCheck((OrderInfo) arg);
                    DebugLog.logDebug("Da");
                    AnalyticsHelper.sendEvent("odb");
                }
                break;
            }
            case R.id.voice: {
                // arg must be an OrderInfo for both view ids, or the cast throws.
                OrderInfo orderInfo = (OrderInfo) arg;
                activity.orderActions.playVoice(orderInfo);
                DebugLog.logDebug("Dc");
                break;
            }
        }
    }
}
