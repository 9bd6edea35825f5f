/*
 * Negative button of the receive confirmation dialog that ReceiveClickListener builds: it only
 * dismisses the dialog, so no receive request is sent and the order stays as it was.
 */
package com.selnoren.taxi.driver.business;

import android.content.DialogInterface;

class CancelReceiveListener implements DialogInterface.OnClickListener
{

    final UnreceivedOrderController owner;

    CancelReceiveListener(UnreceivedOrderController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

}
