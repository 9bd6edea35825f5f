/*
 * Handles the check-for-update item. Depending on login state, network state and whether a newer
 * version is already known, it shows a toast, starts a version check behind a progress message, or
 * offers to install the known version through UpdateDialogListener.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.ToastUtil;

class CheckUpdateClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    CheckUpdateClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // When the app reports a logged-in user, only the downloading toast is shown, and no check
        // or dialog follows.
        if (TaxiApp.getInstance().isLoggedIn())
            ToastUtil.showToast(fragment.getActivity(), R.string.settingactivity_downloading_new_version);
        else
        {
            if (!DeviceUtils.isNetworkAvailable(fragment.getActivity()))
            {
                ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.network_error_check));
                return;
            }
            // A fresh check runs when no version result is cached or the fragment has no
            // new-version flag. Passing false sends the response to handleVersionResponse through
            // CheckVersionRunnable.
            if (App.getInstance2().getVersionResult() == null || !fragment.hasNewVersion)
            {
                fragment.showProgress(fragment.getString(R.string.settingactivity_getting_new_version));
                fragment.checkVersion(false);
            } else
            {
                fragment.getBaseActivity().showChooseDialog(fragment.getString(R.string.title_external_storage_unmounted), fragment.getString(R.string.settingactivity_install_new_version) + App.getInstance2().getVersionResult().getVer(), new UpdateDialogListener(this));
            }
        }
        DebugLog.logDebug("Rf");
    }
}
