/*
 * Maps the four GATT broadcasts that BleConnectionManager registers onto its states: connected 2,
 * disconnected 0, connect fail 6, connecting 1. Other actions are ignored. Because setState drops
 * repeats, a repeated broadcast reaches listeners once.
 */
package com.selnoren.taxi.driver.hardware.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GattStateReceiver extends BroadcastReceiver {

    final BleConnectionManager manager;

    GattStateReceiver(BleConnectionManager manager){
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            manager.setState(2);
        } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            manager.setState(0);
        } else if("com.example.bluetooth.le.ACTION_GATT_CONNECTFAIL".equals(action)){
            manager.setState(6);
        } else if("com.example.bluetooth.le.ACTION_GATT_CONNECTING".equals(action)){
            manager.setState(1);
        }
    }
}
