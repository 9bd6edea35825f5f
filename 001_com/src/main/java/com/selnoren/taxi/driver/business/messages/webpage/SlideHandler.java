/*
 * Runs the two closing steps of a slide render on the main looper. msgSlideOut plays the slide-out
 * animation on the title bar. msgFinish, posted when that animation ends, stops the host so the
 * controller can move on.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selnoren.taxi.driver.R;

class SlideHandler extends Handler {
    final SlideRender owner;
    
    SlideHandler(SlideRender slideRender, Looper looper) {
        super(looper);
        this.owner = slideRender;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            return;
        
        case SlideRender.msgSlideOut:
            Animation animation = AnimationUtils.loadAnimation(this.owner.host.getContext(), R.anim.fragment_slide_out);
            // Fill-after keeps the bar at its slid-out position until the host clears the layer.
            animation.setFillAfter(true);
            // With no delay, msgFinish follows as soon as the slide-out animation ends.
            animation.setAnimationListener(this.owner.new SlideAnimationListener(SlideRender.msgFinish));
            this.owner.viewHolder.getTitleBar().startAnimation(animation);
            return;
        case SlideRender.msgFinish:
            this.owner.host.stop();
            return;
        }
    }
}
