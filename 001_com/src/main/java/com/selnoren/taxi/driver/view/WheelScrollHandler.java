/*
 * Drives one step of the wheel's scroll animation per message. Each step advances the scroller and
 * scrolls the wheel by the change since lastScrollY. While the scroller is still running, it sends
 * the same message again. When it stops, message 0 ends in justify and any other message in
 * finishScrolling.
 */
package com.selnoren.taxi.driver.view;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
    final WheelView wheel;

    WheelScrollHandler(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void handleMessage(Message msg) {
        this.wheel.scroller.computeScrollOffset();
        int currY = this.wheel.scroller.getCurrY();
        // Previous position minus the new one; for example, lastScrollY 115 and currY 100 scroll
        // the wheel by 15.
        int delta = this.wheel.lastScrollY - currY;
        this.wheel.lastScrollY = currY;

        if (delta != 0) {
            this.wheel.doScroll(delta);
        }
        // Positions are ints, so this holds only when the scroller sits exactly on its target,
        // which then ends the loop without waiting out the duration.
        if (Math.abs(currY - this.wheel.scroller.getFinalY()) < 1) {
            currY = this.wheel.scroller.getFinalY();
            this.wheel.scroller.setFinished(true);
        }
        if (!this.wheel.scroller.isFinished()) {
            this.wheel.animationHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            this.wheel.justify();
        } else {
            this.wheel.finishScrolling();
        }
    }
}
