/*
 * Keeps the detail screen's order and its countdown in step with the multi-order playback centre.
 * Countdown ticks only swap in the matching order's latest state, while refresh, receive and
 * cancel events rebind the feature panel with whatever countdown is stored.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;

import java.util.List;

class OrderCountDownListener implements PlayCenterMultiOrder.PlayCallback {

    final RabDetailActivity activity;

    OrderCountDownListener(RabDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.featurePanel.bindOrderInfo(activity.orderInfoCountDown);
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onOrderReceive(OrderInfo orderInfo) {
        onRefresh();
    }

    @Override
    public void onOrderCancel(OrderInfo orderInfo) {
        onRefresh();
    }

    @Override
    public void onCountdown(List<OrderInfoCountDown> orderInfoCountDowns) {
        for (OrderInfoCountDown countDown : orderInfoCountDowns) {
            // Matches by order id; the first match wins, and if none matches, the stored order and
            // countdown stay as they were.
            if (countDown.getOrderInfo().getOid().equals(activity.orderInfo.getOid())) {
                activity.orderInfoCountDown = countDown;
                activity.orderInfo = countDown.getOrderInfo();
                break;
            }
        }
    }
}
