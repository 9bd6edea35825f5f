/*
 * Logs the driver out on click, but only when the fragment's interval timer has elapsed and a 200
 * ms throttle lets the click pass.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.actions.LogoutHelper;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.utils.CurrentTimeThrottle;

class OnworkThrottledClickListener implements View.OnClickListener {
    final OnworkFragment fragment;
    private CurrentTimeThrottle throttle;

    OnworkThrottledClickListener(OnworkFragment onworkFragment) {
        this.fragment = onworkFragment;
        this.throttle = new CurrentTimeThrottle(200L);
    }

    @Override
    public void onClick(View v) {
        // The interval is checked first, so a click that fails it does not use up the throttle.
        if (this.fragment.intervalTimer.isIntervalElapsed() && this.throttle.tryPass()) {
            DebugLog.logDebug("Ii");
            new LogoutHelper(this.fragment.getHostActivity()).logout();
        }
    }
}
