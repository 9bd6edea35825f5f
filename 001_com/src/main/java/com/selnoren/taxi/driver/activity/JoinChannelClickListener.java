/*
 * On click, opens the first step of joining a channel with the slide-in transition and records the
 * analytics event "tab".
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class JoinChannelClickListener implements View.OnClickListener {

    final GroupChatDriverGroupActivity activity;

    JoinChannelClickListener(GroupChatDriverGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, JoinChannelStep1.class);
        activity.startActivity(intent);
        // overridePendingTransition only takes effect right after startActivity or finish, so it
        // must follow the launch.
        activity.overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
        AnalyticsHelper.sendEvent("tab", null);
    }
}
