/*
 * Ends the panel's slide-up: when the hide animation finishes, it clears the animation from the
 * panel and sets the panel GONE, so the panel no longer takes layout space.
 */
package com.selnoren.taxi.driver.view.channeltalk;

import android.view.View;
import android.view.animation.Animation;

class PanelHideListener implements Animation.AnimationListener {
	
	final ChannelTalkNewOrderPanel panel;
	
	PanelHideListener(ChannelTalkNewOrderPanel panel){
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		panel.clearAnimation();
		panel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
