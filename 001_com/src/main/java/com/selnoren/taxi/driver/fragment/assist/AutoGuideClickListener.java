/*
 * Handles taps on the auto-guide setting. Turning it on shows a confirmation dialog wired to the
 * fragment's positiveListener, while turning it off flips the stored preference at once and syncs
 * the row's toggle.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class AutoGuideClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    AutoGuideClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // While auto-guide is off, nothing is written here; this branch only shows the dialog and
        // sends its event.
        if (!AppPreferences.getInstance().isAutoGuide())
        {
            fragment.getBaseActivity().showAlertDialog(fragment.getString(R.string.carmanageractivity_prompt), fragment.getString(R.string.setting_autoguide_alert), fragment.positiveListener, false, null);
            AnalyticsHelper.sendEvent("mng", null);
        } else
        {
            // Reached only when auto-guide is on, so the negation writes false.
            AppPreferences.getInstance().setAutoGuide(!AppPreferences.getInstance().isAutoGuide());
            // The toggle is set from the value read back from preferences, so view and stored
            // state agree.
            fragment.autoGuideItem.setToggleChecked(AppPreferences.getInstance().isAutoGuide());
            AnalyticsHelper.sendEvent("mnh", null);
        }
    }
}
