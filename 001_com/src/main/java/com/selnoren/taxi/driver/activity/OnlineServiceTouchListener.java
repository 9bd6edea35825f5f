package com.selnoren.taxi.driver.activity;

import android.view.MotionEvent;
import android.view.View;

class OnlineServiceTouchListener implements View.OnTouchListener {
    final OnlineServiceActivity activity;

    OnlineServiceTouchListener(OnlineServiceActivity onlineserviceactivity) {
        activity = onlineserviceactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        activity.hideSoftKeyborad();
        // Returns false so the touch still reaches the view after the keyboard is hidden.
        return false;
    }
}
