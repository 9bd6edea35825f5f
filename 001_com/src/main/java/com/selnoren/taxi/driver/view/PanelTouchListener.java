/*
 * Closes the MessageEditPanel options when a touch starts on the view this listener is attached
 * to.
 */
package com.selnoren.taxi.driver.view;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
    final MessageEditPanel panel;

    PanelTouchListener(MessageEditPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Options close as soon as a touch starts.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.panel.hideOptions();
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
