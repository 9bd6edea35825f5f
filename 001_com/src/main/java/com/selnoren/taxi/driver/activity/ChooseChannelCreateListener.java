package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.R;

/**
 * Looks up the picked channel (60006); ChannelQueryHandler goes on with the reply.
 */
class ChooseChannelCreateListener implements View.OnClickListener {

    final GroupChatChooseChannelActivity activity;

    ChooseChannelCreateListener(GroupChatChooseChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgressDialog(activity.getString(R.string.group_chat_searching_channel_please_walt));
        activity.requestChannelInfo();
    }
}
