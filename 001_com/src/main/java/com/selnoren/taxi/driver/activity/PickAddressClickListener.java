package com.selnoren.taxi.driver.activity;

import android.view.View;

/**
 * Click handler that only closes the address picker via closeActivity.
 */
class PickAddressClickListener implements View.OnClickListener {
    final PickAddressActivity activity;

    PickAddressClickListener(PickAddressActivity pickaddressactivity) {
        activity = pickaddressactivity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }
}
