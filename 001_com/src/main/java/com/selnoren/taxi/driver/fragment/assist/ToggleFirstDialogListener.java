/*
 * Dialog button handler that flips the auto-guide preference, logs a debug tag, and updates the
 * auto-guide row.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.util.DebugLog;

class ToggleFirstDialogListener implements DialogInterface.OnClickListener
{
    final SettingFragment fragment;

    ToggleFirstDialogListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppPreferences.getInstance().setAutoGuide(!AppPreferences.getInstance().isAutoGuide());
        DebugLog.logDebug("Rp1");
        // The preference is read back after the flip, so the row shows what was stored.
        fragment.autoGuideItem.setToggleChecked(AppPreferences.getInstance().isAutoGuide());
    }
}
