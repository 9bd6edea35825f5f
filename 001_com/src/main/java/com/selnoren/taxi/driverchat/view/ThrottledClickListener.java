/*
 * Wraps another click listener and drops any click that comes within intervalMillis of the last
 * accepted one. The last-click time is static, so all instances share it: an accepted click on one
 * wrapped view also blocks clicks on others for the interval.
 */
package com.selnoren.taxi.driverchat.view;

import android.view.View;

import com.selnoren.taxi.driverchat.protocol.Logger;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Prevents multiple clicks. Only proceeds if a specific amount of time has
 * passed after the last click.
 */
public class ThrottledClickListener implements View.OnClickListener {
    private static AtomicLong lastClickTime = new AtomicLong(0);
    private long intervalMillis;
    private View.OnClickListener delegate;

    public ThrottledClickListener(View.OnClickListener delegate,
                                  long intervalMillis) {
        this.intervalMillis = intervalMillis;
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // 间隔内的重复点击只记录日志并忽略
        if (System.currentTimeMillis() > lastClickTime.longValue() && System.currentTimeMillis() - lastClickTime.longValue() <= intervalMillis) {
            Logger.logDebug("LimitClickOnClickListener 故意乱点的吧");
            return;
        }
        // Only accepted clicks update the time; with 500 ms and a click accepted at 1000, a click
        // at 1400 is ignored and one at 1600 passes.
        lastClickTime.set(System.currentTimeMillis());
        delegate.onClick(v);
        return;
    }
}
