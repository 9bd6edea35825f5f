/*
 * Click handler that asks the controller to open the channel, then records a "team" analytics
 * event.
 */
package com.selnoren.taxi.driver.b.settings;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class TeamClickListener implements View.OnClickListener {

    final ChannelTalkController panel;

    TeamClickListener(ChannelTalkController panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.openChannel();
        AnalyticsHelper.sendEvent("team");
    }
}
