/*
 * Opens the system location-source settings screen, and shows a toast if starting it throws.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.selnoren.taxi.util.ToastUtil;

class LocationSettingsClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    LocationSettingsClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Any exception from the start, such as no activity handling the action, is caught, and
        // the user is told by toast that no GPS module was found.
        try
        {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            fragment.startActivity(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
            ToastUtil.showToast(fragment.getActivity(), "检测到您的手机没有Gps模块");
        }
    }
}
