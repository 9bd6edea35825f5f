package com.selnoren.taxi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import com.selnoren.taxi.driver.ResourceIds;

/**
 * A button that lets one click through per click_interval (ms, 1000 when not set), so a quick
 * double tap cannot start the same request twice.
 */
public class ClickLimitButton extends Button {

    private int clickInterval;
    private long lastClickTime;

    public ClickLimitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ClickLimitButton);
        clickInterval = a.getInt(ResourceIds.Styleable.ClickLimitButton_click_interval, 1000);
        a.recycle();
    }

    /** True when the interval has passed since the last click let through; that click is then recorded. */
    public boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < clickInterval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
