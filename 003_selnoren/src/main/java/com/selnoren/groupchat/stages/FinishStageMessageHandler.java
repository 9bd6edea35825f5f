/*
 * Reacts to a finishStage text packet, matched ignoring case, by clearing the shared
 * PluginBundleHolder and then finishing the stage's activity. Packets of other types or with other
 * commands are ignored.
 */
package com.selnoren.groupchat.stages;

import com.selnoren.groupchat.model.PluginBundleHolder;
import com.synetec.ipc.SimpleTextDataPacket;
import com.synetec.networks.sender.RemoteObject;
import com.synetec.networks.subsribe.MessageHandler;

public final class FinishStageMessageHandler implements MessageHandler {

    private BasicStage stage;
    private boolean runOnBackground;

    public FinishStageMessageHandler(BasicStage stage, boolean runOnBackground)
    {
        this.stage = stage;
        this.runOnBackground = runOnBackground;
        // This second assignment overrides the argument, so shouldRunOnBackground returns false
        // whatever value was passed.
        this.runOnBackground = false;
    }

    public boolean shouldRunOnBackground() {
        return runOnBackground;
    }

    public boolean undispatchAble() {
        return false;
    }

    public void handler(int requestCode, RemoteObject obj) {

        // A target that is not a SimpleTextDataPacket returns without effect.
        if (!(obj.target() instanceof SimpleTextDataPacket))
            return;
        SimpleTextDataPacket packet = (SimpleTextDataPacket) obj.target();
        if (!"finishStage".equalsIgnoreCase(packet.getCmd()))
            return;
        else
        {
            PluginBundleHolder.getInstance().clear();
            stage.context.finish();
            return;
        }
    }

}
