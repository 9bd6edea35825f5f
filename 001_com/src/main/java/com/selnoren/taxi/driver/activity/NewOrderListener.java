/*
 * Receives order playback callbacks for the chat screen. Only countdown updates do anything: a
 * non-empty countdown list goes to the chat screen's new-order panel. The cancel, refresh, idle
 * and receive callbacks do nothing.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;

import java.util.List;

class NewOrderListener implements PlayCenterMultiOrder.PlayCallback {

    final ChannelTalkActivity activity;

    NewOrderListener(ChannelTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderCancel(OrderInfo orderInfo) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onCountdown(List<OrderInfoCountDown> countdowns) {
        // A null or empty list leaves the panel as it is.
        if (null != countdowns && !countdowns.isEmpty()) {
            activity.mChannelTalkNewOrderPanel.showOrders(countdowns);
        }
    }

    @Override
    public void onOrderReceive(final OrderInfo orderInfo) {

    }
}
