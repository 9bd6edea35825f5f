/*
 * Dialog button listener that closes the hitch-hiking screen with its animation whatever button
 * was pressed, because which is not checked.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class HitchHikingDialogListener implements android.content.DialogInterface.OnClickListener {

    final HitchHikingActivity activity;

    HitchHikingDialogListener(HitchHikingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.closeWithAnimation();
    }
}
