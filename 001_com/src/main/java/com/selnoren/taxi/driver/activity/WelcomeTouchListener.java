/*
 * Passes touches to the gesture detector only on the last welcome page, and returns false so the
 * touched view still handles every event.
 */
package com.selnoren.taxi.driver.activity;

import android.view.MotionEvent;
import android.view.View;

class WelcomeTouchListener implements View.OnTouchListener {

	final WelcomeActivity activity;

	WelcomeTouchListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.currentPage == (activity.pagerAdapter.getCount() - 1)) {
			activity.gestureDetector.onTouchEvent(event);
		}
		return false;
	}

}
