/*
 * Keeps the on-work bottom bar's left button label in step with the order playback countdown.
 * onCountdown resets the label and keeps the first countdown entry; onRefresh appends its
 * remaining count; onIdle restores the plain label.
 */
package com.selnoren.taxi.driver.fragment.main;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;

import java.util.List;

class OnworkCountDownListener implements PlayCenterMultiOrder.PlayCallback {
    final OnworkFragment fragment;
    /**
     * Holds the first entry of the latest countdown list, or null when that list was empty.
     */
    private OrderInfoCountDown countDown = null;

    OnworkCountDownListener(OnworkFragment onworkFragment) {
        this.fragment = onworkFragment;
    }

    @Override
    public void onOrderReceive(OrderInfo orderInfo) {
    }

    @Override
    public void onOrderCancel(OrderInfo orderInfo) {
    }

    @Override
    public void onRefresh() {
        // The count is shown only when the entry allows it and the count is 0 or more; a count of
        // 12 gives closeText followed by "(12)".
        if (this.countDown != null && this.countDown.isCountDownShowAble() && this.countDown.getCountDown() > -1) {
            this.fragment.bottomBar.leftButton.setText(this.fragment.closeText + "(" + this.countDown.getCountDown() + ")");
        }
    }

    @Override
    public void onCountdown(List<OrderInfoCountDown> countdownList) {
        this.fragment.bottomBar.leftButton.setText(this.fragment.closeText);
        // Only the first entry is kept; an empty list clears it so onRefresh stops adding a count.
        this.countDown = countdownList.isEmpty() ? null : countdownList.get(0);
    }

    @Override
    public void onIdle() {
        // Restores the plain label without clearing the stored countdown.
        this.fragment.bottomBar.leftButton.setText(this.fragment.closeText);
    }
}
