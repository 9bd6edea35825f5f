/*
 * Completes a deferred connect once BluetoothLeService binds in-process. It stores the service on
 * the manager and, only if initialize succeeds, connects to the address that connect saved before
 * binding; otherwise nothing connects.
 */
package com.selnoren.taxi.driver.hardware.ble;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selnoren.taxi.driver.hardware.bluetooth.BluetoothLeService;

class BleServiceConnection implements ServiceConnection {

    final BleConnectionManager manager;

    BleServiceConnection(BleConnectionManager manager){
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        manager.service = ((BluetoothLeService.LocalBinder) service).getService();
        if (manager.service.initialize()) {
            manager.service.connect(manager.address);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {}
}
