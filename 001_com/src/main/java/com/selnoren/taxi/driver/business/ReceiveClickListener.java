/*
 * Click handler for the receive button, gated by the controller's click throttle, which is built
 * with 200L. For an order that OrderTimeUtil considers recently created, it asks for confirmation:
 * confirm runs requestReceive, cancel only dismisses. Other orders go straight to requestReceive.
 */
package com.selnoren.taxi.driver.business;

import android.app.AlertDialog;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.TravelingActivity;
import com.selnoren.taxi.driver.activity.navi.NavigateMapActivity;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class ReceiveClickListener implements View.OnClickListener
{
    final UnreceivedOrderController owner;

    ReceiveClickListener(UnreceivedOrderController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {

        if (this.owner.clickThrottle.tryPass())
        {
            // The analytics event depends on which activity hosts the controller; any other
            // activity sends none.
            if (this.owner.activity instanceof TravelingActivity)
            {
                AnalyticsHelper.sendEvent("oec");
            }

            if (this.owner.activity instanceof NavigateMapActivity)
            {
                AnalyticsHelper.sendEvent("ofc");
            }

            if (OrderTimeUtil.isRecentlyCreated(this.owner.order))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
                builder.setMessage(R.string.order_detail_alert_msg);
                builder.setPositiveButton(R.string.order_detail_alert_conform, this.owner.confirmReceiveListener);
                builder.setNegativeButton(R.string.common_cancel, this.owner.cancelReceiveListener);
                builder.setCancelable(true);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            else
            {
                this.owner.requestReceive();
            }

        }
    }
}
