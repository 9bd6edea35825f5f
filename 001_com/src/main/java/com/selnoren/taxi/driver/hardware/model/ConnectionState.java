package com.selnoren.taxi.driver.hardware.model;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

/**
 * Wraps one integer state code, using the same numbering as the state field in
 * BleConnectionManager.
 */
public class ConnectionState {
    public int state = 0;  //0: disconnected, 1: connecting, 2: connected, 3: scan results not handled, 4: scanning, 5: scan finished, 6: connect fail

    public ConnectionState(int state){
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Receives state changes and scan results from BluetoothEventHub.
     */
    public interface StateListener{
        public void onStateChanged(ConnectionState state);
        public void onDevicesFound(ArrayList<BluetoothDevice> devices);
    }
}
