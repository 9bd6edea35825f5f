/*
 * Handler for the photo source dialog: it posts the chosen index to run 500 ms later rather than
 * acting inside the click callback.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;
import android.os.Handler;

class RegThirdPhotoChoiceListener implements DialogInterface.OnClickListener {

    /**
     * Package-visible so the delayed runnable can reach the activity.
     */
    final RegThirdActivity activity;

    RegThirdPhotoChoiceListener(RegThirdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        Handler handler = new Handler();
        handler.postDelayed(new RegThirdPhotoChoiceRunnable(this, which), 500);
    }
}
