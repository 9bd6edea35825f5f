/*
 * Dialog button handler that flips the passenger-direction preference and updates its row.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.AppPreferences;

class ToggleSecondDialogListener implements DialogInterface.OnClickListener
{
    final SettingFragment fragment;

    ToggleSecondDialogListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The button that fired is not checked, so any button this is attached to flips the value.
        AppPreferences.getInstance().setPsgDirection(!AppPreferences.getInstance().isPsgDirection());
        fragment.psgDirectionItem.setToggleChecked(AppPreferences.getInstance().isPsgDirection());
    }
}
