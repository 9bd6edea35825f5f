/*
 * Closes any BasicStage on click: it resets the views, finishes the activity and plays only the
 * right-out exit, with no enter animation.
 */
package com.selnoren.groupchat.stages;

import android.view.View;

import com.selnoren.groupchat.bridge.Anims;

final class FinishStageClickListener implements View.OnClickListener
{

    private BasicStage stage;

    FinishStageClickListener(BasicStage stage)
    {
        this.stage = stage;
    }

    public final void onClick(View v)
    {
        stage.onInitViews();
        stage.context.finish();
        stage.context.overridePendingTransition(Anims.ANIM_NONE, Anims.ANIM_TRANS_RIGHT_OUT);
    }
}
