/*
 * Reloads the order detail from its Uri when a broadcast from this app instance names the shown
 * order or names no order.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnoren.taxi.TaxiApp;

class OrderDetailImageReceiver extends BroadcastReceiver {
    final OrderDetailActivity activity;

    OrderDetailImageReceiver(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("AppCode", 0) != TaxiApp.getInstance().hashCode()
                || activity.order == null)
            return;
        String oid = intent.getStringExtra("oid");
        // A missing oid counts as a match, and ids compare without regard to case, so "ab12"
        // reloads order "AB12".
        if (oid == null || activity.order.getOid().equalsIgnoreCase(oid))
            activity.new OrderLoadTask().execute(new Uri[] { activity.orderUri });
    }
}
