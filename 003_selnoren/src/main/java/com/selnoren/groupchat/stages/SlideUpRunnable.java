/*
 * Runs the second step of a panel animation: it slides the view up by its measured height at
 * constant speed over the platform's medium animation time and holds the end position. A fresh
 * non-sliding AnimationEndListener then hides it.
 */
package com.selnoren.groupchat.stages;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

final class SlideUpRunnable implements Runnable
{

    private AnimationEndListener listener;

    SlideUpRunnable(AnimationEndListener listener)
    {
        this.listener = listener;
    }

    public final void run()
    {
        // Only the y end changes, from 0 to minus the measured height, so a 120-pixel panel ends
        // 120 pixels above its start.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.ABSOLUTE,
                0.0F,
                Animation.ABSOLUTE,
                0.0F,
                Animation.ABSOLUTE,
                0.0F,
                Animation.ABSOLUTE,
                -listener.view.getMeasuredHeight()
        );

        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(listener.view.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        anim.setFillAfter(true);
        anim.setAnimationListener(new AnimationEndListener(listener.view, false, 0L));

        listener.view.startAnimation(anim);

    }
}
