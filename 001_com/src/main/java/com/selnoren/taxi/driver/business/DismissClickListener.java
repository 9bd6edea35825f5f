/*
 * Dialog button handler that only dismisses its dialog. The controller uses it as the single
 * button of the too-early alert shown for reservation orders.
 */
package com.selnoren.taxi.driver.business;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{

    final UnreceivedOrderController owner;

    DismissClickListener(UnreceivedOrderController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

}
