/*
 * Close-button handler: when isModified reports changes in activity.info it asks for confirmation
 * through showExitConfirmDialog, otherwise it closes the screen with animation at once.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

class HitchHikingToggleClickListener implements View.OnClickListener {

    final HitchHikingActivity activity;

    HitchHikingToggleClickListener(HitchHikingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isModified(activity.info)) {
            activity.showExitConfirmDialog();
        } else {
            activity.closeWithAnimation();
        }
    }
}
