/*
 * Defers a dialog choice by 500 ms, passing the chosen index to a RegistEditDelayedAction posted
 * on a new Handler.
 */
package com.selnoren.taxi.driver.view;

import android.content.DialogInterface;
import android.os.Handler;

class RegistEditDialogListener implements DialogInterface.OnClickListener {
    final RegistInfoReEdit edit;

    RegistEditDialogListener(RegistInfoReEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A Handler built with no arguments binds to the calling thread's Looper, so this must run
        // on a thread that has one.
        new Handler().postDelayed(new RegistEditDelayedAction(this, which), 500);
    }
}
