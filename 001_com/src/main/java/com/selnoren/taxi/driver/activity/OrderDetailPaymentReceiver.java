/*
 * Starts PayMoneyTask when a PUSH_SYSTEM_PAYMONEY_MSG broadcast from this app instance names the
 * order being shown.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;

class OrderDetailPaymentReceiver extends BroadcastReceiver {
    final OrderDetailActivity activity;

    OrderDetailPaymentReceiver(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("AppCode", 0) != TaxiApp.getInstance().hashCode())
            return;
        String oid = intent.getStringExtra("oid");
        // Here a null oid never matches and the id check is case-sensitive, while the action check
        // ignores case.
        if (activity.order != null && activity.order.getOid().equals(oid) && "PUSH_SYSTEM_PAYMONEY_MSG".equalsIgnoreCase(intent.getAction()))
            activity.new PayMoneyTask().execute(new Void[0]);
    }
}
