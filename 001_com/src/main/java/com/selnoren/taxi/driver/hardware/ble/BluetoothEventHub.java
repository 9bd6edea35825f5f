/*
 * Process-wide hub, created on the first getInstance call, that sends connection states and scan
 * results to registered StateListeners. With no listener, states 2 and 0 fall back to an app
 * status message with icon and text, and other states are dropped. In the same case
 * dispatchDevices returns false, so the scan callback can mark the results unhandled.
 */
package com.selnoren.taxi.driver.hardware.ble;

import android.bluetooth.BluetoothDevice;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.hardware.model.ConnectionState;

import java.util.ArrayList;

public class BluetoothEventHub {

    private static BluetoothEventHub instance = null;

    private ArrayList<ConnectionState.StateListener> listeners = new ArrayList<ConnectionState.StateListener>();

    public static BluetoothEventHub getInstance(){
        if(instance == null)
            instance = new BluetoothEventHub();
        return instance;
    }

    public void addListener(ConnectionState.StateListener listener){
        // No duplicate check: a listener added twice gets each event twice, and removeListener
        // drops one copy.
        listeners.add(listener);
    }

    public void dispatchState(ConnectionState state){
        if(listeners == null || listeners.size() == 0){
            if(state.getState() == 2)
                App.getInstance2().postStatusRunnable(R.drawable.toast_icon_lanya_link, R.string.setting_bt_connect_success);
            else if(state.getState() == 0)
                App.getInstance2().postStatusRunnable(R.drawable.toast_icon_lanya_unlinked, R.string.setting_bt_connect_dis);
        }else {
            // Listeners must not add or remove listeners inside onStateChanged, because changing
            // the list during this loop throws ConcurrentModificationException.
            for(ConnectionState.StateListener listener : listeners){
                listener.onStateChanged(state);
            }
        }
    }

    public boolean dispatchDevices(ArrayList<BluetoothDevice> devices){
        if(listeners == null || listeners.size() == 0){
            return false;
        }else {
            for(ConnectionState.StateListener listener : listeners){
                listener.onDevicesFound(devices);
            }
            return true;
        }
    }

    public void removeListener(ConnectionState.StateListener listener){
        listeners.remove(listener);
    }

}
