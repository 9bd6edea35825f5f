/*
 * Opens the system location settings when the dialog button is pressed. If the launch throws, for
 * instance when no activity handles the action, it prints the trace and shows a GPS-disabled toast
 * on the application context.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.ToastUtil;

class GpsSettingsDialogListener implements DialogInterface.OnClickListener {
    final OnworkFragment fragment;

    GpsSettingsDialogListener(OnworkFragment onworkFragment) {
        this.fragment = onworkFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        try {
            // This action string is the standard value of
            // Settings.ACTION_LOCATION_SOURCE_SETTINGS.
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            this.fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(App.getInstance2(), App.getInstance2().getString(R.string.onwork_gps_disable));
        }
    }
}
