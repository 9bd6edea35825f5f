/*
 * Switches the stored navigation guide mode between 0 and 1 and updates the navigation mode row.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class ToggleClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    ToggleClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        int guideMode = AppPreferences.getInstance().getGuideMode();
        // The toggle uses the mode read before the switch, so it is checked when the stored mode
        // becomes 0. Any mode other than 0 or 1 unchecks it and leaves the preference unchanged.
        fragment.naviModeItem.setToggleChecked(guideMode == 1);
        if (guideMode == 0)
        {
            AppPreferences.getInstance().setGuideMode(1);
            AnalyticsHelper.sendEvent("mnj", null);
        } else if (guideMode == 1)
        {
            AppPreferences.getInstance().setGuideMode(0);
            AnalyticsHelper.sendEvent("mni", null);
        }
    }
}
