/*
 * Click handler on the member management screen whose only action is calling finishWithResult,
 * leaving how the result is set to that method.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

/**
 * 群聊管理成员界面点击事件监听器
 */
class ManageMembersClickListener implements View.OnClickListener {

    final GroupChatManageMembersActivity activity;

    ManageMembersClickListener(GroupChatManageMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
