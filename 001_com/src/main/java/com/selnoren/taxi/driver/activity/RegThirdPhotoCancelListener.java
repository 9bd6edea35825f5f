/*
 * Dialog button handler that, for whichever button it is attached to, dismisses the dialog and
 * clears the activity's currentPhoto.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class RegThirdPhotoCancelListener implements DialogInterface.OnClickListener {

    private final RegThirdActivity activity;

    RegThirdPhotoCancelListener(RegThirdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.currentPhoto = null;
    }
}
