/*
 * Retries by posting a UI update with the app's current URL parameter and the user's did; the
 * dialog closes after the update is posted.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.App;

class RegRetryDialogListener implements DialogInterface.OnClickListener {

    final RegBaseActivity activity;

    RegRetryDialogListener(RegBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.postUiUpdate(App.getInstance2().getCurrentUrlParam(), App.getInstance2().getUserInfo().getDid());
        dialog.dismiss();
    }
}
