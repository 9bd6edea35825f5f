/*
 * Dialog button handler that resets MainStage's panel mode, clears the kick flag and asks
 * StageManager, through the stage's session, to finish stages with the allfinish command.
 */
package com.selnoren.groupchat.stages;

import android.content.DialogInterface;

import com.selnoren.groupchat.common.PluginSettings;
import com.selnoren.groupchat.common.StageManager;

final class LeaveGroupDialogListener implements DialogInterface.OnClickListener
{

    private ChannelBaseStage stage;

    LeaveGroupDialogListener(ChannelBaseStage channelBaseStage)
    {
        stage = channelBaseStage;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        MainStage.resetPanelMode();
        PluginSettings.getInstance().setKick(false);
        StageManager.getInstance().finishStage(stage.session, "allfinish");
    }
}
