/*
 * Touching the chat list hides the keyboard and dismisses the quick reply panel; returning false
 * lets the list still handle the touch itself.
 */
package com.selnoren.taxi.driverchat.stages;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {

	final MainStage stage;

	ChatTouchListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		stage.bottomBar.hideKeyboard();
		stage.bottomBar.dismiss();
		return false;
	}

}
