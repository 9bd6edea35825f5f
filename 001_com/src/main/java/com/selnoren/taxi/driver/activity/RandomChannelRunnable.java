package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.R;

/**
 * Asks for a free channel number as the random-channel button does.
 */
class RandomChannelRunnable implements Runnable {

    final GroupChatCreateDriverGroupActivity activity;

    RandomChannelRunnable(GroupChatCreateDriverGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onClick(activity.findViewById(R.id.group_chat_random_channel_layout));
    }
}
