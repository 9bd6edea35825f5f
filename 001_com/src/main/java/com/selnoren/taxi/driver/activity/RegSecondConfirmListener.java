/*
 * Confirmation dialog handler: the positive button starts registration submission on the activity,
 * and any other button does nothing here.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class RegSecondConfirmListener implements DialogInterface.OnClickListener {

    private final RegSecondActivity activity;

    RegSecondConfirmListener(RegSecondActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.submitRegistration();
        }
    }
}
