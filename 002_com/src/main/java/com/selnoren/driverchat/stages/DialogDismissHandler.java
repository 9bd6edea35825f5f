/*
 * Message subscriber that hides the stage's progress dialog, whatever action or result arrives.
 */
package com.selnoren.driverchat.stages;

import com.synetec.networks.sender.RemoteObject;
import com.synetec.networks.subsribe.MessageHandler;

final class DialogDismissHandler implements MessageHandler {

    private MainStage stage = null;

    DialogDismissHandler(MainStage stage) {
        this.stage = stage;
    }

    @Override
    public final void handler(int action, RemoteObject result) {
        stage.hideDialog();
    }

    @Override
    public final boolean shouldRunOnBackground() {
        // Returning false asks that this handler not run on a background thread.
        return false;
    }

    @Override
    public final boolean undispatchAble() {
        // Becomes true once the host activity is finishing, because isAdded then returns false.
        return !stage.isAdded();
    }

}
