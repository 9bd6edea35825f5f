/*
 * Starts the update download with the URL of the version result cached app-wide, but only for the
 * dialog's positive button.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.util.UpdateManager;

class UpdateDialogListener implements DialogInterface.OnClickListener
{
    final CheckUpdateClickListener owner;

    UpdateDialogListener(CheckUpdateClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            UpdateManager.create(owner.fragment.getActivity()).startUpdateService(App.getInstance2().getVersionResult().getUrl());
            // Clearing the flag makes the next update click run a fresh version check instead of
            // offering this install again.
            owner.fragment.hasNewVersion = false;
        }
    }
}
