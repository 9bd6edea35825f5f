/*
 * Back-button listener for the create-driver-group screen, following the same sequence as
 * ChooseChannelBackListener; finish precedes overridePendingTransition so the right-out exit
 * applies to the closing activity.
 */
package com.selnoren.groupchat.stages;

import android.view.View;

import com.selnoren.groupchat.bridge.Anims;

final class CreateDriverGroupBackListener implements View.OnClickListener
{

    private GroupChatCreateDriverGroupActivity activity;

    CreateDriverGroupBackListener(GroupChatCreateDriverGroupActivity createDriverGroupActivity)
    {
        activity = createDriverGroupActivity;
    }

    public final void onClick(View v)
    {
        // Hides the keyboard and resets the views before finishing with the right-out
        // exit.
        GroupChatCreateDriverGroupActivity.hideKeyboard(activity);
        activity.onInitViews();
        activity.context.finish();

        activity.context.overridePendingTransition(Anims.ANIM_NONE, Anims.ANIM_TRANS_RIGHT_OUT);
    }
}
