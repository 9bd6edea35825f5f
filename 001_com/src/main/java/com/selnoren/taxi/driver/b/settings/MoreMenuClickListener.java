/*
 * Click handler that opens the More screen from the controller's host activity with a second
 * argument of 1, then records a "menu" analytics event.
 */
package com.selnoren.taxi.driver.b.settings;

import android.view.View;

import com.selnoren.taxi.driver.activity.more.MoreActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class MoreMenuClickListener implements View.OnClickListener {

    final ChannelTalkController panel;

    MoreMenuClickListener(ChannelTalkController panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        MoreActivity.startMoreActivity(panel.fragment.getHostActivity(), 1);
        AnalyticsHelper.sendEvent("menu");
    }
}
