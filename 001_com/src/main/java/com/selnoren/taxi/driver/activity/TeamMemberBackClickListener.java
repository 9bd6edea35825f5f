/*
 * Back-button handler on the team-member screen: it finishes the activity, then sends analytics
 * event tea with no extra data within the same click.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

/**
 * 群聊车队成员界面返回点击监听器
 */
class TeamMemberBackClickListener implements View.OnClickListener {

    final GroupChatTeamMemberActivity activity;

    TeamMemberBackClickListener(GroupChatTeamMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        AnalyticsHelper.sendEvent("tea", null);
    }
}
