/*
 * Handles a click on the good button while no level-up is shown. It disables the button for three
 * seconds and hides the banner. It then builds the share text from the level name plus the sub
 * level and, when a cid is set, stores and sends it through GoodShareUpgradeTask.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.text.TextUtils;
import android.view.View;

import com.selnoren.taxi.driver.R;

class GoodShareClickListener implements View.OnClickListener {
    final LevelUpManager manager;

    GoodShareClickListener(LevelUpManager levelUpManager) {
        this.manager = levelUpManager;
    }

    @Override
    public void onClick(View v) {
        this.manager.goodView.setEnabled(false);
        this.manager.goodView.postDelayed(new ReEnableGoodButtonRunnable(this), 3000L);
        this.manager.levelUpView.setVisibility(View.GONE);
        String shareTxt = String.format(this.manager.fragment.getString(R.string.share_upgrade_info_format), new Object[]{this.manager.mainLevel[this.manager.mainLevelInt] + this.manager.subLevel});
        // Without a cid, initViews never creates the message store or sender, so the task would
        // have nothing to use.
        if (!TextUtils.isEmpty(this.manager.cid)) {
            new GoodShareUpgradeTask(this, shareTxt).execute(new String[]{shareTxt});
        }
    }
}
