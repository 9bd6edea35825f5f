/*
 * Click handler for the "not received" button. It is gated by the shared 200 ms-built click
 * throttle, sends an analytics event that depends on the host activity, and opens the unreceived
 * screen with type 1.
 */
package com.selnoren.taxi.driver.business;

import android.view.View;

import com.selnoren.taxi.driver.activity.TravelingActivity;
import com.selnoren.taxi.driver.activity.navi.NavigateMapActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;

class UnreceivedClickListener implements View.OnClickListener
{

    final UnreceivedOrderController owner;

    UnreceivedClickListener(UnreceivedOrderController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {

        if (this.owner.clickThrottle.tryPass())
        {
            if (this.owner.activity instanceof TravelingActivity)
            {
                AnalyticsHelper.sendEvent("oeb");
            }

            if (this.owner.activity instanceof NavigateMapActivity)
            {
                AnalyticsHelper.sendEvent("ofb");
            }

            this.owner.openUnreceived(1);
            DebugLog.logDebug("Hg");
        }

    }

}
