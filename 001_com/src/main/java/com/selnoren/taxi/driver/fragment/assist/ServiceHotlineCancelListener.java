/*
 * Negative-button handler for the hotline dialog. It does nothing, so tapping the button just
 * dismisses the dialog.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.DialogInterface;

class ServiceHotlineCancelListener implements DialogInterface.OnClickListener
{
    final ServiceHotlineClickListener owner;

    ServiceHotlineCancelListener(ServiceHotlineClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
