/*
 * Animation listener that waits for the hide animation on MainStage's summaryLayout to end, then
 * detaches it and takes the layout out of the layout.
 */
package com.selnoren.groupchat.stages;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	private MainStage stage;

	HideAnimationListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The animation is detached before the visibility change, so the view no longer carries it
		// once hidden.
		stage.summaryLayout.clearAnimation();
		stage.summaryLayout.setVisibility(View.GONE); // 表示由这个控件生成的view 所占的空间都没有 （可以试试gone与Invisible 在效果上的区别）
	}
}
