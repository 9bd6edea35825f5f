/*
 * After an order sync, stores whether the order has expired in isHistoryOrder and then reloads the
 * order from its Uri.
 */
package com.selnoren.taxi.driver.activity;

import android.net.Uri;

import com.selnoren.taxi.driver.business.orders.OrderSyncController;
import com.selnoren.taxi.driver.response.OrderInfoSyncResponse;

class OrderDetailSyncCallback implements OrderSyncController.OrderSyncCallback {
    final OrderDetailActivity activity;

    OrderDetailSyncCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSynced(OrderInfoSyncResponse response) {
        // isHistoryOrder is set before OrderLoadTask starts, so the task runs with the new value.
        activity.isHistoryOrder = response.getResult().isExpire();
        activity.new OrderLoadTask().execute(new Uri[] { activity.orderUri });
    }
}
