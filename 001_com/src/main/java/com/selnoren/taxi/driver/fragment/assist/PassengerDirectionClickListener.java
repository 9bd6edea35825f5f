/*
 * Handles taps on the passenger-direction setting in the same way as auto-guide. Turning it on
 * shows a dialog wired to the fragment's negativeListener; turning it off flips the preference and
 * syncs the row.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class PassengerDirectionClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    PassengerDirectionClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // While the option is off, nothing is written here; the dialog and event are all this
        // branch does.
        if (!AppPreferences.getInstance().isPsgDirection())
        {
            fragment.getBaseActivity().showAlertDialog(fragment.getString(R.string.carmanageractivity_prompt), fragment.getString(R.string.setting_msg_psgdirection), fragment.negativeListener, false, null);
            AnalyticsHelper.sendEvent("mne", null);
        } else
        {
            // Reached only when the option is on, so this writes false.
            AppPreferences.getInstance().setPsgDirection(!AppPreferences.getInstance().isPsgDirection());
            fragment.psgDirectionItem.setToggleChecked(AppPreferences.getInstance().isPsgDirection());
            AnalyticsHelper.sendEvent("mnf", null);
        }
    }
}
