/*
 * Dialog handler that reloads the registration config on the activity when the positive button is
 * pressed; other buttons do nothing here.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class RegThirdSkipListener implements DialogInterface.OnClickListener {

    private final RegThirdActivity activity;

    RegThirdSkipListener(RegThirdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.loadRegConfig();
        }
    }
}
