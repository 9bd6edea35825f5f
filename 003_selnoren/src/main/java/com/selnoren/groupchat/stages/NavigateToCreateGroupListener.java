/*
 * Opens the create-driver-group screen from the driver-group screen with a right-in enter
 * animation, then calls AppUtils.sendUt with the tag tac over the session.
 */
package com.selnoren.groupchat.stages;

import android.view.View;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.bridge.Anims;

final class NavigateToCreateGroupListener implements View.OnClickListener
{

    private GroupChatDriverGroupActivity activity;

    NavigateToCreateGroupListener(GroupChatDriverGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        activity.navigatorProxy.navTo(com.selnoren.groupchat.stages.GroupChatCreateDriverGroupActivity.class);
        activity.context.overridePendingTransition(Anims.ANIM_TRANS_RIGHT_IN, Anims.ANIM_NONE);
        AppUtils.sendUt(activity.session, "tac");
    }
}
