/*
 * On click, sends a driver status request through DriverStatusRpc using the host activity. Unlike
 * OffworkDismissClickListener, it leaves any dialog alone.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.rpc.factory.reflect.DriverStatusRpc;

class OnworkRpcClickListener implements View.OnClickListener {
    final OnworkFragment fragment;

    OnworkRpcClickListener(OnworkFragment onworkFragment) {
        this.fragment = onworkFragment;
    }

    @Override
    public void onClick(View v) {
        DriverStatusRpc.request(this.fragment.getHostActivity());
    }
}
