/*
 * Restarts the listener's stored animation on the stage's summary layout after
 * AnimationRestartListener's delay.
 */
package com.selnoren.groupchat.stages;

/**
 * 重新开始动画
 */
final class AnimationRestartTask implements Runnable {
	private AnimationRestartListener listener;

	AnimationRestartTask(AnimationRestartListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.stage.summaryLayout.startAnimation(listener.animation);
	}
}
