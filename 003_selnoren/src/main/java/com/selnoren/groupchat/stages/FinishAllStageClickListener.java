/*
 * Click listener of the driver-group screen. It resets the views, asks StageManager to finish
 * stages with the finishAllStage command over the session, and then finishes this activity with
 * the right-out exit.
 */
package com.selnoren.groupchat.stages;

import android.view.View;

import com.selnoren.groupchat.bridge.Anims;
import com.selnoren.groupchat.common.StageManager;

final class FinishAllStageClickListener implements View.OnClickListener
{

    private GroupChatDriverGroupActivity activity;

    FinishAllStageClickListener(GroupChatDriverGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        activity.onInitViews();
        StageManager.getInstance().finishStage(activity.session, "finishAllStage");
        activity.context.finish();
        activity.context.overridePendingTransition(Anims.ANIM_NONE, Anims.ANIM_TRANS_RIGHT_OUT);
    }
}
