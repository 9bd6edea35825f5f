package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Vertical wheel of items: a drag or fling scrolls it, and when the scroll ends it settles on the
 * nearest item. WheelGestureListener feeds the touch gestures, WheelScrollHandler runs the fling
 * (message 0) and settle (message 1) animations.
 */
public class WheelView extends View {

    private static final int DEFAULT_ITEM_HEIGHT = 50;

    WheelViewAdapter viewAdapter;
    int currentItem = 0;
    boolean cyclic = false;
    boolean scrollingPerformed;
    int scrollingOffset;
    int lastScrollY;
    FlingScroller scroller;
    private GestureDetector gestureDetector;
    WheelScrollHandler animationHandler = new WheelScrollHandler(this);

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new FlingScroller(context, (Interpolator) null);
    }

    int getItemHeight() {
        return DEFAULT_ITEM_HEIGHT;
    }

    void clearMessages() {
        animationHandler.removeMessages(0);
        animationHandler.removeMessages(1);
    }

    void setNextMessage(int message) {
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
        }
    }

    void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
        }
        invalidate();
    }

    /**
     * Settles on the nearest item: scrolls the rest of the offset away (message 1), or ends the
     * scroll when nothing is left.
     */
    void justify() {
        lastScrollY = 0;
        int offset = scrollingOffset;
        int itemHeight = getItemHeight();
        boolean needToIncrease = offset > 0 ? currentItem < viewAdapter.getItemsCount() : currentItem > 0;
        if ((cyclic || needToIncrease) && Math.abs((float) offset) > (float) itemHeight / 2) {
            if (offset < 0) {
                offset += itemHeight + 1;
            } else {
                offset -= itemHeight + 1;
            }
        }
        if (Math.abs(offset) > 1) {
            scroller.startScroll(0, 0, 0, offset, 400);
            setNextMessage(1);
        } else {
            finishScrolling();
        }
    }

    /**
     * Moves the wheel by delta pixels; whole items change the current item (wrapping when cyclic,
     * stopping at the ends otherwise) and the rest stays as the offset.
     */
    void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();
        int fixPos = scrollingOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (cyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            currentItem = pos;
        }
        scrollingOffset = offset - count * itemHeight;
        if (getHeight() > 0 && scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }
}
