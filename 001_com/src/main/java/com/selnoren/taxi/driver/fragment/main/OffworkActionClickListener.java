/*
 * On click, logs the driver out through a LogoutHelper built on the off-work fragment's host
 * activity.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.actions.LogoutHelper;

class OffworkActionClickListener implements View.OnClickListener {
    final OffworkFragment fragment;

    OffworkActionClickListener(OffworkFragment offworkFragment) {
        this.fragment = offworkFragment;
    }

    @Override
    public void onClick(View v) {
        new LogoutHelper(this.fragment.getHostActivity()).logout();
    }
}
