/*
 * Turns touch gestures on WheelView into scrolling. A press stops a running scroll, a drag scrolls
 * the wheel directly, and a fling starts the wheel's scroller and the message loop that animates
 * it.
 */
package com.selnoren.taxi.driver.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheel;

    WheelGestureListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Acts only while a scroll is in progress: the scroller stops, queued animation messages
        // are cleared, and returning true claims the gesture.
        if (this.wheel.scrollingPerformed) {
            this.wheel.scroller.setFinished(true);
            this.wheel.clearMessages();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        this.wheel.startScrolling();
        // GestureDetector reports distance as previous minus current position, so negating it
        // gives the finger's movement; dragging down 12 pixels scrolls by +12.
        this.wheel.doScroll((int) (-distanceY));
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int minY = 0;
        // Absolute pixel position of the wheel; for example, item 3 with item height 40 and offset
        // -5 gives 115.
        this.wheel.lastScrollY = (this.wheel.currentItem * this.wheel.getItemHeight()) + this.wheel.scrollingOffset;

        // A cyclic wheel is bounded by plus and minus Integer.MAX_VALUE; otherwise the range runs
        // from 0 to item count times item height.
        int maxY = this.wheel.cyclic ? Integer.MAX_VALUE : this.wheel.viewAdapter.getItemsCount() * this.wheel.getItemHeight();
        if (this.wheel.cyclic) {
            minY = -maxY;
        }
        // Only Y moves, since X start, velocity and bounds are 0. The velocity is negated like the
        // drag distance and halved, so -3000 pixels per second becomes 1500.
        this.wheel.scroller.fling(0, this.wheel.lastScrollY, 0, ((int) (-velocityY)) / 2, 0, 0, minY, maxY);
        // Message 0 starts the animation loop, and WheelScrollHandler ends a message-0 loop with
        // justify.
        this.wheel.setNextMessage(0);
        return true;
    }
}
