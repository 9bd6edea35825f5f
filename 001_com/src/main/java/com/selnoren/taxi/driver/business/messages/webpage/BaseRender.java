/*
 * Shared base for the message renders: the constructor wraps the trigger in a MediaTriggerAction,
 * attachHost runs it and stop stops it, so each subclass must call super in both. start and pause
 * only flip the protected active flag, which SlideRender reads. update does nothing here, and
 * isModal defaults to false.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.content.Context;

import com.selnoren.taxi.driver.business.messages.action.MediaTriggerAction;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;

public abstract class BaseRender implements Render {

    protected Context context = null;
    protected MediaTriggerAction tracker = null;
    // true while the render is paused
    protected boolean active = false;

    public BaseRender(Context context, ServerTriger triger) {
        this.context = context;
        this.tracker = new MediaTriggerAction(triger);
    }

    @Override
    public void start() {
        active = false;
    }

    @Override
    public void attachHost(RenderHost host) {
        tracker.run();
    }

    @Override
    public void update(ServerTriger triger) {

    }

    @Override
    public void pause() {
        active = true;
    }

    @Override
    public boolean isModal() {
        return false;
    }

    @Override
    public void stop() {
        tracker.stop();
    }
}
