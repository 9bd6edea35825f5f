/*
 * Wires the slide panel's close button to SlideRender.hideSlide, which starts the slide-out
 * animation and then ends the render.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.view.View;

class SlideCloseListener implements View.OnClickListener {
    final SlideRender owner;
    
    SlideCloseListener(SlideRender slideRender) {
        this.owner = slideRender;
    }
    
    @Override
    public void onClick(View view) {
        this.owner.hideSlide();
    }
}
