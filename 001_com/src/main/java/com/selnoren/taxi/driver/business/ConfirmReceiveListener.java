/*
 * Positive button of the receive confirmation dialog: it dismisses the dialog first, then calls
 * the controller's requestReceive, which marks the controller busy and submits the receive
 * evaluation.
 */
package com.selnoren.taxi.driver.business;

import android.content.DialogInterface;

class ConfirmReceiveListener implements DialogInterface.OnClickListener
{

    final UnreceivedOrderController owner;

    ConfirmReceiveListener(UnreceivedOrderController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.owner.requestReceive();
    }

}
