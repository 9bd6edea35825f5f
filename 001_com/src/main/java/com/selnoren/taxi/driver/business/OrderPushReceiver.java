/*
 * Listens for ordered push broadcasts for the controller's order. A pay-money push loads the
 * payment record in the background; a cancel push may reopen the unreceived screen.
 */
package com.selnoren.taxi.driver.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;

class OrderPushReceiver extends BroadcastReceiver
{

    final UnreceivedOrderController owner;

    OrderPushReceiver(UnreceivedOrderController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Broadcasts stamped with another app instance's hash code are ignored; the controller
        // stamps its own broadcasts the same way.
        if (intent.getIntExtra("AppCode", 0) != TaxiApp.getInstance().hashCode())
        {
            return;
        }

        String orderId = intent.getStringExtra("oid");

        // owner.order has to be loaded already; bind registers this receiver only after the order
        // was applied.
        if (!this.owner.order.getOid().equals(orderId))
        {
            return;
        }

        if ("PUSH_SYSTEM_PAYMONEY_MSG".equalsIgnoreCase(intent.getAction()))
        {
            String uri = intent.getStringExtra("uri");
            if (uri != null)
            {
                this.owner.setBusy(true);
                this.owner.new PayMoneyLoadTask().execute(new String[]{uri});
            }
        }
        else if ("broadcast_ordercancel".equalsIgnoreCase(intent.getAction()))
        {
            // Stops lower-priority receivers of this ordered broadcast; the filter is registered
            // with priority 20.
            abortBroadcast();

            // Opens the screen with type 2 only when no final state or request has made the
            // controller busy, and only while the order is inside its lock window.
            if (!this.owner.busy && OrderTimeUtil.isWithinLockWindow(this.owner.order.getStime(), this.owner.order.getCreateTime()))
            {
                this.owner.openUnreceived(2);
            }
        }

    }

}
