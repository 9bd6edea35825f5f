/*
 * Click listener bound to a GroupChatChooseChannelActivity that closes that screen; finish is
 * called before overridePendingTransition so the right-out exit applies to this closing activity.
 */
package com.selnoren.groupchat.stages;

import android.view.View;

import com.selnoren.groupchat.bridge.Anims;

final class ChooseChannelBackListener implements View.OnClickListener
{

    private GroupChatChooseChannelActivity activity;

    ChooseChannelBackListener(GroupChatChooseChannelActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        // Hides the keyboard and resets the views before finishing with the right-out
        // exit.
        GroupChatChooseChannelActivity.hideKeyboard(activity);
        activity.onInitViews();
        activity.context.finish();
        activity.context.overridePendingTransition(Anims.ANIM_NONE, Anims.ANIM_TRANS_RIGHT_OUT);
    }
}
