/*
 * Hides the fragment's guide overlay on any touch and returns true, which consumes the event so it
 * does not reach the views underneath.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.MotionEvent;
import android.view.View;

class HideViewTouchListener implements View.OnTouchListener {
    final PersonalSettingFragment owner;

    HideViewTouchListener(PersonalSettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.guideView.setVisibility(View.GONE);
        return true;
    }
}
