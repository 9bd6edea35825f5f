/*
 * Tries to open the system APN settings screen and shows a toast on failure; the debug tag is
 * logged in both cases.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.util.ToastUtil;

class NetworkModeClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    NetworkModeClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            Intent intent = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
            // The explicit component bypasses action resolution and targets the Settings app's
            // ApnSettings activity directly. If that activity is absent or refuses the start,
            // startActivity throws and the catch runs.
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.ApnSettings"));
            fragment.startActivity(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
            ToastUtil.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.set_net_mode_failed));
        }
        DebugLog.logDebug("Rk");
    }
}
