/*
 * Dialog button handler that, only for the positive button, opens the new-company screen for a
 * result with request code 1 and slides it in from the right; any other button does nothing here.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnoren.taxi.driver.R;

class RegCompanyAddClickListener implements DialogInterface.OnClickListener {
    private final RegCompanyActivity activity;

    RegCompanyAddClickListener(RegCompanyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intentAdd = new Intent(activity, RegNewCompanyActivity.class);
            activity.startActivityForResult(intentAdd, 1);
            // Called right after the launch so the custom transition applies to this start.
            activity.overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
        }
    }
}
