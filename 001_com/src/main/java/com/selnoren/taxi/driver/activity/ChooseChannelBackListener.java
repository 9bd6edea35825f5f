package com.selnoren.taxi.driver.activity;

import android.view.View;

class ChooseChannelBackListener implements View.OnClickListener {

    final GroupChatChooseChannelActivity activity;

    ChooseChannelBackListener(GroupChatChooseChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
