/*
 * Hides the soft keyboard on any touch of the attached view and returns false, so the view's
 * normal touch handling still runs.
 */
package com.selnoren.taxi.driver.activity;

import android.view.MotionEvent;
import android.view.View;

class OnlineServiceTouchListener implements View.OnTouchListener {
    final OnlineServiceActivity activity;

    OnlineServiceTouchListener(OnlineServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.hideSoftKeyborad();
        return false;
    }
}
