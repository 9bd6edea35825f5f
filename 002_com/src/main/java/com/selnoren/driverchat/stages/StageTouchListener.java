/*
 * Touch listener on the chat list that hides the keyboard and the quick-reply panel on every
 * touch. It returns false, so the list still receives and handles the event.
 */
package com.selnoren.driverchat.stages;

import android.view.MotionEvent;
import android.view.View;

final class StageTouchListener implements View.OnTouchListener {

    private MainStage stage = null;

    StageTouchListener(MainStage stage) {
        this.stage = stage;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        stage.mPopupWindowManager.hideKeyboard();
        stage.mPopupWindowManager.hide();
        return false;
    }

}
