/*
 * Deferred task that turns a dialog item index into a recorder action on the listener's stage.
 */
package com.selnoren.groupchat.stages;

final class DelayedStageAction implements Runnable {
    private DialogClickListener listener;
    private int action;

    DelayedStageAction(DialogClickListener listener, int action) {
        this.listener = listener;
        this.action = action;
    }

    @Override
    public final void run() {
        // Index 0 captures a photo and 1 picks from the gallery; any other index does nothing.
        if (action == 0)
            listener.stage.voiceRecorder.capturePhoto();
         else if (action == 1) 
            listener.stage.voiceRecorder.pickFromGallery();
    }
}
