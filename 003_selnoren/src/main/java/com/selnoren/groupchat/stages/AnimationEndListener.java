/*
 * Reacts to the end of a view animation: with slideUp set it posts a SlideUpRunnable on the view
 * after delay milliseconds, otherwise it hides the view with GONE.
 */
package com.selnoren.groupchat.stages;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener
{

    /**
     * Package-visible so SlideUpRunnable can read, measure and animate the same view.
     */
    View view;
    private long delay;
    private boolean slideUp;

    public AnimationEndListener(View panel, boolean slideUp, long delay)
    {
        view = panel;
        this.slideUp = slideUp;
        this.delay = delay;
    }

    public final void onAnimationEnd(Animation animation)
    {
        view.clearAnimation();
        if (slideUp)
            view.postDelayed(new SlideUpRunnable(this), delay);
        else
            view.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
