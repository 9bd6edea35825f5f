/*
 * Sends a driver status request through DriverStatusRpc, then closes the fragment's GPS dialog.
 * The null and isShowing checks skip a dialog that was never made or is already closed.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.rpc.factory.reflect.DriverStatusRpc;

class OffworkDismissClickListener implements View.OnClickListener {
    final OffworkFragment fragment;

    OffworkDismissClickListener(OffworkFragment offworkFragment) {
        this.fragment = offworkFragment;
    }

    @Override
    public void onClick(View v) {
        DriverStatusRpc.request(this.fragment.getHostActivity());
        if (this.fragment.gpsDialog != null && this.fragment.gpsDialog.isShowing()) {
            this.fragment.gpsDialog.dismiss();
        }
    }
}
