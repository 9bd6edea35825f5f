/*
 * Hides the message center's delete hint when the animation it listens to ends; start and repeat
 * events do nothing.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;
import android.view.animation.Animation;

class MessageCenterAnimationListener implements Animation.AnimationListener {
    final MessageCenterActivity activity;

    MessageCenterAnimationListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the hint no longer takes layout space after the
        // animation.
        activity.deleteHint.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
