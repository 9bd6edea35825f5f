/*
 * Ends the whole process with status 0 when the dialog button is tapped, rather than only
 * finishing the activity.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final RegBaseActivity activity;

    ExitDialogListener(RegBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
        dialog.dismiss();
    }
}
