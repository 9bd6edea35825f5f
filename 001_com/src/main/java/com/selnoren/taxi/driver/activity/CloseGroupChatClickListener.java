/*
 * On click, closes the driver group-chat screen and records the analytics event "taa" with no
 * extra data.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class CloseGroupChatClickListener implements View.OnClickListener {

    final GroupChatDriverGroupActivity activity;

    CloseGroupChatClickListener(GroupChatDriverGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() does not stop this method, so the event is sent afterwards.
        activity.finish();
        AnalyticsHelper.sendEvent("taa", null);
    }
}
