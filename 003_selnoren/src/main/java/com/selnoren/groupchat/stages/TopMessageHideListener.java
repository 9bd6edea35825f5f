package com.selnoren.groupchat.stages;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the pinned message has slid in, hides it again after its valid time (ms) when asked to.
 */
final class TopMessageHideListener implements Animation.AnimationListener, Runnable {
    private View topView;
    private boolean hideLater;
    private long duration;

    TopMessageHideListener(View topView, boolean hideLater, long duration) {
        this.topView = topView;
        this.hideLater = hideLater;
        this.duration = duration;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        topView.clearAnimation();
        if (hideLater) {
            topView.postDelayed(this, duration);
        }
    }

    @Override
    public final void run() {
        topView.setVisibility(View.GONE);
    }
}
