/*
 * Animation listener that dismisses the time picker dialog when the hide animation it is attached
 * to ends; start and repeat events are ignored.
 */
package com.selnoren.taxi.driver.fragment.timepick;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
	final TimePickerDialogFragment fragment;

	AnimationEndListener(TimePickerDialogFragment fragment) {
	    this.fragment = fragment;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
