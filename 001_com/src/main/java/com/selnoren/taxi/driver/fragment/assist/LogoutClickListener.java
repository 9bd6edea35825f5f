/*
 * Logs the driver out with the fragment's logout token and a LogoutRunnable callback when the
 * logout button allows a click, then re-enables the update manager.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.util.UpdateManager;

class LogoutClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    LogoutClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // When canClick returns false, the click does nothing, not even the debug log.
        if (fragment.logoutButton.canClick())
        {
            App.getInstance2().logoutWithCallback(fragment.getLogoutToken(), new LogoutRunnable(this));
            UpdateManager.setEnabled(true);
            DebugLog.logDebug("Rg");
        }
    }
}
