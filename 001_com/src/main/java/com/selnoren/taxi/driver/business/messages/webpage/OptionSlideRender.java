/*
 * Extends the slide render with a set of clickable options. attachHost lets SlideRender build and
 * animate the panel, then clears the options container and has each TrigerOption attach its own
 * view, with this class as the click callback. A click passes the chosen option to the
 * PolicyDispatcher, and a result of 0 starts the slide-out. update only swaps the trigger used for
 * later clicks.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.action.PolicyDispatcher;
import com.selnoren.taxi.driver.business.messages.options.TrigerOption;
import com.selnoren.taxi.driver.business.messages.trigers.OptionTriger;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.events.ClickCallback;

public class OptionSlideRender extends SlideRender implements ClickCallback {

    
    private OptionTriger optionTriger = null;
    private PolicyDispatcher optionResolver = null;
    
    public OptionSlideRender(Context context, ServerTriger triger) {
        super(context, triger);
        this.optionTriger = (OptionTriger) triger;
        this.optionResolver = new PolicyDispatcher(context);
    }
    
    @Override
    public void onViewClick(View v, int pos, Object action) {
        TrigerOption trigerOption = (TrigerOption) action;
        switch (this.optionResolver.dispatchOption(this.optionTriger, trigerOption)) {
        case 0: {
            hideSlide();
            break;
        }
        }
    }
    
    @Override
    public void attachHost(RenderHost host) {
        super.attachHost(host);
        
        ViewGroup tempView= (ViewGroup)super.container.findViewById(R.id.options);
        // Cleared first because SlideRender may reuse a view cached by an earlier render of the
        // same class, which would still hold the old option views.
        tempView.removeAllViews();
        for(TrigerOption opt:this.optionTriger.getOptions()){
            opt.onAttachView(tempView, super.container, OptionSlideRender.this, host);
        }

        tempView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void update(ServerTriger triger) {
        super.update(triger);
        this.optionTriger = (OptionTriger) triger;
    }
    
}
