/*
 * Handles the result of the Bluetooth device list dialog shown by BluetoothConnectView. Both
 * outcomes first dismiss the list. Cancelling sets the hardware device state to 3 and logs.
 * Choosing looks up the picked index in the view's devices list and asks the hardware device to
 * connect to that device's address.
 */
package com.selnoren.taxi.driver.view;

import android.bluetooth.BluetoothDevice;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.util.DialogUtil;

class BluetoothDeviceSelectListener implements DialogUtil.ChoiceCallback {
    final BluetoothConnectView bluetoothView;

    BluetoothDeviceSelectListener(BluetoothConnectView bluetoothView) {
        this.bluetoothView = bluetoothView;
    }

    @Override
    public void onCancel() {
        this.bluetoothView.dismissDeviceList();
        App.getInstance2().getHardwareDevice().setState(3);
        DebugLog.logDebug("Rla");
    }

    @Override
    public void onChoose(int which) {
        this.bluetoothView.dismissDeviceList();
        // A null list, or an index at or past its size, connects nothing, though the dialog has
        // already been dismissed.
        if (this.bluetoothView.devices != null && this.bluetoothView.devices.size() > which) {
            BluetoothDevice d = this.bluetoothView.devices.get(which);
            App.getInstance2().getHardwareDevice().connect(d.getAddress());
        }
    }
}
