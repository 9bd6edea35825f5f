/*
 * Runs the controller's queue steps on the main looper. msgRemove stops the current render, clears
 * currentTriger and posts msgCheckNext 200 ms later; msgClear does the same without the follow-up.
 * msgCheckNext asks the selector for the next trigger only when the controller is enabled, not
 * destroyed and showing nothing. msgSelect shows the trigger carried in msg.obj.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;

class RenderHandler extends Handler {
    final RenderController controller;
    
    RenderHandler(RenderController renderController, Looper looper) {
        super(looper);
        this.controller = renderController;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default: {
                return;
            }
            case RenderController.msgRemove: {
                if (this.controller.currentTriger != null) {
                    this.controller.currentTriger.getRender(this.controller.noticeLayer.getContext()).stop();
                }
                this.controller.currentTriger = null;
                this.sendEmptyMessageDelayed(RenderController.msgCheckNext, 200L);
                return;
            }
            case RenderController.msgClear: {
                if (this.controller.currentTriger != null) {
                    this.controller.currentTriger.getRender(this.controller.noticeLayer.getContext()).stop();
                }
                this.controller.currentTriger = null;
                return;
            }
            case RenderController.msgCheckNext:
                // Dropping other queued checks means several removes in a row lead to a single
                // scheduleNext rather than one per remove.
                this.removeMessages(RenderController.msgCheckNext);
                if (!this.controller.enabled || this.controller.currentTriger != null || this.controller.destroyed) {
                    return;
                }
                this.controller.selector.scheduleNext();
                return;
            // msgSelect falls out of the switch to the show call below; every other case returns
            // first.
            case RenderController.msgSelect:
        }
        ServerTriger triger = (ServerTriger) msg.obj;
        this.controller.selector.show(triger);
    }
}
