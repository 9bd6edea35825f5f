/*
 * Closes the pick-address screen through closeActivity when the attached view is tapped.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

class PickAddressClickListener implements View.OnClickListener {
    final PickAddressActivity activity;

    PickAddressClickListener(PickAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }
}
