/*
 * Loops an animation with a pause. When the animation ends, this listener clears it from the
 * stage's summary layout and posts an AnimationRestartTask that restarts the same stored animation
 * six seconds later.
 */
package com.selnoren.groupchat.stages;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画结束后延时重新开始动画
 */
final class AnimationRestartListener implements Animation.AnimationListener {
	final MainStage stage;
	final TranslateAnimation animation;

	AnimationRestartListener(MainStage stage, TranslateAnimation animation) {
		this.stage = stage;
		this.animation = animation;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		stage.summaryLayout.clearAnimation();
		// Posting on the view runs the restart on that view's UI thread, and only while the view
		// is attached.
		stage.summaryLayout.postDelayed(new AnimationRestartTask(this), 
				6000L); // 间隔六秒
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}
}
