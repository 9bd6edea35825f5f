/*
 * Shows a confirmation dialog for calling the service hotline. Its dial button goes to
 * ServiceHotlineDialListener and its other button to the empty ServiceHotlineCancelListener.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.app.AlertDialog;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class ServiceHotlineClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    ServiceHotlineClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The analytics event is sent as soon as the dialog is shown, before the user picks a
        // button.
        new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.title_external_storage_unmounted).setMessage(R.string.settingactivity_dial_kuaidi_service).setPositiveButton(R.string.settingactivity_dial, new ServiceHotlineDialListener(this)).setNegativeButton(R.string.label_button_commented, new ServiceHotlineCancelListener(this)).create().show();
        AnalyticsHelper.sendEvent("mnm", null);
    }
}
