package com.selnoren.taxi.driver.activity;

import android.view.View;

class CreateGroupBackListener implements View.OnClickListener {

    final GroupChatCreateDriverGroupActivity activity;

    CreateGroupBackListener(GroupChatCreateDriverGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
