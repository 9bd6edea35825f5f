/*
 * Flips the pop-order preference, shows the new value on the auto-pop row, and starts or stops
 * ScreenService to match.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.service.ScreenService;
import com.selnoren.taxi.driver.util.DebugLog;

class ScreenServiceToggleClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    ScreenServiceToggleClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The value is flipped first and then read back, so every branch below sees the new value.
        AppPreferences.getInstance().setPopOrder(!AppPreferences.getInstance().isPopOrder());
        fragment.autoPopItem.setToggleChecked(AppPreferences.getInstance().isPopOrder());
        if (AppPreferences.getInstance().isPopOrder())
        {
            // Enabling starts the service only when the driver's work value is 1. With any other
            // value the preference is on, but no service is started.
            if (App.getInstance2().getUserInfo().getDriverInfo().getWork() == 1)
                fragment.getActivity().startService(new Intent(fragment.getActivity(), ScreenService.class));
            DebugLog.logDebug("Rh2");
        } else
        {
            DebugLog.logDebug("Rh1");
            fragment.getActivity().stopService(new Intent(fragment.getActivity(), ScreenService.class));
        }
    }
}
