package com.selnoren.taxi.driver.view;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.hardware.ble.BleConnectionManager;
import com.selnoren.taxi.driver.util.DialogUtil;

/**
 * Answer of the disconnect dialog: confirming disconnects the connected device, cancelling only
 * closes the dialog.
 */
class BluetoothDisconnectCallback implements DialogUtil.ConfirmCallback {

    final BluetoothConnectView bluetoothView;

    BluetoothDisconnectCallback(BluetoothConnectView bluetoothView) {
        this.bluetoothView = bluetoothView;
    }

    @Override
    public void onConfirm() {
        BleConnectionManager manager = App.getInstance2().getHardwareDevice();
        if (manager != null) {
            manager.disconnect();
        }
    }

    @Override
    public void onCancel() {
    }
}
