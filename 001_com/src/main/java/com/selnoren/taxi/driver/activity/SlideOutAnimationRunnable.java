/*
 * Slides the target view up out of sight. It uses a linear move from the view's place to minus its
 * measured height, over the platform's medium animation time, and keeps the view at the end
 * position. A new AutoDismissAnimationListener, created with false and 0, receives the animation
 * events.
 */
package com.selnoren.taxi.driver.activity;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class SlideOutAnimationRunnable implements Runnable {

    final ChannelTalkActivity.AutoDismissAnimationListener activityHolder;

    SlideOutAnimationRunnable(ChannelTalkActivity.AutoDismissAnimationListener activityHolder) {
        this.activityHolder = activityHolder;
    }

    @Override
    public void run() {
        // The distance is the measured height, so a 120 px view moves from 0 to -120, and a view
        // with zero height does not move.
        TranslateAnimation outAnimation = new TranslateAnimation(0, 0, 0,
                -activityHolder.targetView.getMeasuredHeight());
        outAnimation.setInterpolator(new LinearInterpolator());
        outAnimation.setDuration(activityHolder.targetView.getResources().getInteger(
                android.R.integer.config_mediumAnimTime));
        // setFillAfter keeps the view drawn at its end position after the animation finishes.
        outAnimation.setFillAfter(true);
        outAnimation.setAnimationListener(new ChannelTalkActivity.AutoDismissAnimationListener(activityHolder.targetView, false, 0));
        activityHolder.targetView.startAnimation(outAnimation);
    }
}
