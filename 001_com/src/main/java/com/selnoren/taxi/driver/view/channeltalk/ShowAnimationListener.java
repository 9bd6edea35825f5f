/*
 * Ends the panel's slide-in. It clears the animation, then replaces any pending hide with a new
 * RestartRunnable posted for 6000 ms, after which the slide-up animation it holds starts.
 */
package com.selnoren.taxi.driver.view.channeltalk;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ShowAnimationListener implements Animation.AnimationListener {
	
	final ChannelTalkNewOrderPanel panel;
	final TranslateAnimation animation;
	
	ShowAnimationListener(ChannelTalkNewOrderPanel panel, TranslateAnimation animation){
		this.panel = panel;
		this.animation = animation;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		panel.clearAnimation();
		panel.removeCallbacks(panel.pendingHide);
		panel.pendingHide = new RestartRunnable(this);
		panel.postDelayed(panel.pendingHide, 6000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
