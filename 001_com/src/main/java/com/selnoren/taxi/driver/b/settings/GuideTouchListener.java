/*
 * Hides the guide on any touch and returns true, so the touch that closes the guide is consumed
 * here.
 */
package com.selnoren.taxi.driver.b.settings;

import android.view.MotionEvent;
import android.view.View;

class GuideTouchListener implements View.OnTouchListener {
    final GuideLayer controller;

    GuideTouchListener(GuideLayer controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        controller.hide();
        return true;
    }
}
