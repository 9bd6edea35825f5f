/*
 * Drags the location overlay window so its text view stays centred under the finger, writing into
 * LocationHelper's layout params and window manager.
 */
package com.selnoren.taxi.driver.test;

import android.view.MotionEvent;
import android.view.View;

import com.selnoren.taxi.util.Logger;

final class DragTouchListener implements View.OnTouchListener {
	private final LocationHelper locationHelper;

	DragTouchListener(LocationHelper locationHelper) {
		this.locationHelper = locationHelper;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			this.locationHelper.layoutParams.x = (int) event.getRawX()
					- this.locationHelper.textView.getMeasuredWidth() / 2;
			this.locationHelper.layoutParams.y = (int) event.getRawY()
					- this.locationHelper.textView.getMeasuredHeight() / 2-25;
			this.locationHelper.windowManager.updateViewLayout(this.locationHelper.layout,
					this.locationHelper.layoutParams);
		} catch (Exception e) {
			Logger.debugTag( e.getMessage());
		}

		// Returning false leaves the touch unconsumed, so the click listener set on the same view
		// still receives taps.
		return false;
	}
}
