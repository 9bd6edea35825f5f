/*
 * Default OrderSyncCallback set by OrderSyncController's constructor, so controller.callback is
 * never null; onSynced ignores the response.
 */
package com.selnoren.taxi.driver.business.orders;

import com.selnoren.taxi.driver.response.OrderInfoSyncResponse;

class NoopSyncCallback implements OrderSyncController.OrderSyncCallback {

    final OrderSyncController controller;

    NoopSyncCallback(OrderSyncController controller) {
        this.controller = controller;
    }

    @Override
    public void onSynced(OrderInfoSyncResponse response) {

    }
}
