/*
 * Opens the first step of channel creation from the driver group-chat screen and records the
 * analytics event "tac".
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class CreateChannelClickListener implements View.OnClickListener {

    final GroupChatDriverGroupActivity activity;

    CreateChannelClickListener(GroupChatDriverGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An explicit intent is used here, and unlike the join path no custom transition is
        // applied.
        Intent intent = new Intent();
        intent.setClass(activity, CreateChannelStep1.class);
        activity.startActivity(intent);
        AnalyticsHelper.sendEvent("tac", null);
    }
}
