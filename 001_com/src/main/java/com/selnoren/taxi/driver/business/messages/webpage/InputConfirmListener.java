/*
 * Handles the input dialog's positive button: it closes the dialog, dismisses the trigger and
 * stops the host, sending nothing, whereas InputAckListener may first post the typed text.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.business.messages.Trigger;

class InputConfirmListener implements DialogInterface.OnClickListener {
    final InputDialogRender owner;
    
    InputConfirmListener(InputDialogRender object) {
        this.owner = object;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        Trigger.TriggerActions.dismiss(this.owner.triger);
        this.owner.host.stop();
    }
}
