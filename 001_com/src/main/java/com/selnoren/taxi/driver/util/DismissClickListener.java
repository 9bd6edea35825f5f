/*
 * Button listener that closes its dialog; CallHelper uses it for the no-SIM dialog's positive
 * button.
 */
package com.selnoren.taxi.driver.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{

    final CallHelper owner;

    DismissClickListener(CallHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
