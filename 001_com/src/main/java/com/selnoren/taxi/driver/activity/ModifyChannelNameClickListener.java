/*
 * Click handler on the channel rename screen whose only action is calling the activity's
 * submitNewName, for whichever view it is attached to.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

/**
 * 修改频道名界面点击事件监听器
 */
class ModifyChannelNameClickListener implements View.OnClickListener {

    final GroupChatModifyChannelNameActivity activity;

    ModifyChannelNameClickListener(GroupChatModifyChannelNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitNewName();
    }
}
