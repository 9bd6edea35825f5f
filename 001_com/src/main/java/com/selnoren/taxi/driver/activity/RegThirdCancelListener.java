/*
 * Dialog cancel handler that clears the activity's currentPhoto, so a cancelled dialog leaves no
 * photo slot selected.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class RegThirdCancelListener implements DialogInterface.OnCancelListener {

    private final RegThirdActivity activity;

    RegThirdCancelListener(RegThirdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.currentPhoto = null;
    }
}
