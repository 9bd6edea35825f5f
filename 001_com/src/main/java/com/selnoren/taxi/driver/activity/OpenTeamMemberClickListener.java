/*
 * Opens the team member screen from the chat. It stops speech, clears the text message box, starts
 * the member activity with the slide-in transition, and records the analytics events "Ti" and
 * "tdb".
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class OpenTeamMemberClickListener implements View.OnClickListener {

    final ChannelTalkActivity activity;

    OpenTeamMemberClickListener(ChannelTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Speech is stopped and the draft text cleared before the new activity starts.
        activity.stopSpeech();
        ((EditText) activity.findViewById(R.id.edittext_text_msg)).setText(null);
        Intent intent = new Intent(activity, GroupChatTeamMemberActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
        AnalyticsHelper.onEvent("Ti");
        AnalyticsHelper.sendEvent("tdb", null);
    }
}
