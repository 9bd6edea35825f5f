package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

/**
 * Starts uploading the photos only on the positive button.
 */
class RegThirdSubmitConfirmListener implements DialogInterface.OnClickListener {
    private final RegThirdActivity activity;

    RegThirdSubmitConfirmListener(RegThirdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.runLoadTask();
        }
    }
}
