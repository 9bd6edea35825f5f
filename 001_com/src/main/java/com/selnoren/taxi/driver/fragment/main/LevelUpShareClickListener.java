/*
 * Handles a click on the good button while the level-up banner is shown. It disables the button
 * for three seconds, hides the banner, formats the share text, and, when a cid is set, hands it to
 * ShareUpgradeTask for storing and sending.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.text.TextUtils;
import android.view.View;

import com.selnoren.taxi.driver.R;

class LevelUpShareClickListener implements View.OnClickListener {
    final LevelUpManager manager;

    LevelUpShareClickListener(LevelUpManager levelUpManager) {
        this.manager = levelUpManager;
    }

    @Override
    public void onClick(View v) {
        this.manager.goodView.setEnabled(false);
        // ReEnableShareButtonRunnable turns the button back on after 3000 ms, which blocks repeat
        // shares in that window.
        this.manager.goodView.postDelayed(new ReEnableShareButtonRunnable(this), 3000L);
        this.manager.levelUpView.setVisibility(View.GONE);
        String shareTxt = String.format(this.manager.fragment.getString(R.string.share_upgrade_info_format), new Object[]{this.manager.mainLevel[this.manager.mainLevelInt] + this.manager.subLevel});
        if (!TextUtils.isEmpty(this.manager.cid)) {
            new ShareUpgradeTask(this, shareTxt).execute(new String[]{shareTxt});
        }
    }
}
