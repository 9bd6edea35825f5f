/*
 * Opens the message center from the host activity and records an analytics event named notice on
 * each tap.
 */
package com.selnoren.taxi.driver.b.settings;

import android.view.View;

import com.selnoren.taxi.driver.activity.MessageCenterActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class MoreMessagesClickListener implements View.OnClickListener {
    final MessageListController controller;

    MoreMessagesClickListener(MessageListController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        MessageCenterActivity.launch(controller.fragment.getHostActivity());
        AnalyticsHelper.onEvent("notice");
    }
}
