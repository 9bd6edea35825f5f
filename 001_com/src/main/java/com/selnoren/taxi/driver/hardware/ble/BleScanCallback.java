/*
 * Turns LeScanner events into BleConnectionManager states: start gives 4 and stop gives 5. A found
 * device gives 1 and an immediate connect to its address. A result list goes to BluetoothEventHub
 * listeners, or sets state 3 when none is registered.
 */
package com.selnoren.taxi.driver.hardware.ble;

import android.bluetooth.BluetoothDevice;

import com.selnoren.taxi.driver.hardware.bluetooth.LeScanner;

import java.util.ArrayList;

class BleScanCallback implements LeScanner.ScanListener {

    final BleConnectionManager manager;

    BleScanCallback(BleConnectionManager manager){
        this.manager = manager;
    }

    @Override
    public void onScanStart() {
        manager.setState(4);
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        manager.setState(1);
        manager.connect(device.getAddress());
    }

    @Override
    public void onScanResults(ArrayList<BluetoothDevice> devices) {
        boolean hasListener = BluetoothEventHub.getInstance().dispatchDevices(devices);
        if(!hasListener){
            manager.setState(3);
        }
    }

    @Override
    public void onScanStop() {
        manager.setState(5);
    }
}
