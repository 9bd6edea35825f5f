/*
 * Drives one BLE connection from a context. The constructor builds a scanner wired to
 * BleScanCallback and registers GattStateReceiver for GATT broadcasts. connect binds
 * BluetoothLeService on first use, and BleServiceConnection then finishes the connect with the
 * stored address. Scanner events, service broadcasts and direct calls all end in setState, which
 * keeps one integer state and publishes changes through BluetoothEventHub. The owner must later
 * call unregisterReceiver and close, because the registration and the binding last until then.
 */
package com.selnoren.taxi.driver.hardware.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;

import com.selnoren.taxi.driver.hardware.model.ConnectionState;
import com.selnoren.taxi.driver.hardware.bluetooth.BluetoothLeService;
import com.selnoren.taxi.driver.hardware.bluetooth.LeScanner;
import com.selnoren.taxi.util.Logger;

public class BleConnectionManager {

    private int state = 0;      //0: disconnected, 1: connecting, 2: connected, 3: scan results not handled, 4: scanning, 5: scan finished, 6: connect fail
    private Context context;
    /**
     * Package-visible so BleServiceConnection can set it once bound; while it is null, connect has
     * to bind first.
     */
    BluetoothLeService service;
    private LeScanner bleScanner;
    /**
     * Stored by connect before binding, so the bound callback knows which device to reach.
     */
    String address;

    public BleConnectionManager(Context context){
        this.context = context;

        // scanCallback and gattReceiver are field initializers, so both are already set when this
        // constructor body runs.
        bleScanner = new LeScanner(context, scanCallback);
        context.registerReceiver(gattReceiver, buildIntentFilter());
    }

    private LeScanner.ScanListener scanCallback = new BleScanCallback(this);

    private final ServiceConnection serviceConnection = new BleServiceConnection(this);

    private static IntentFilter buildIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTFAIL");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTING");
        return intentFilter;
    }

    public void bindService(){
        Intent gattServiceIntent = new Intent(context, BluetoothLeService.class);
        context.bindService(gattServiceIntent, serviceConnection, context.BIND_AUTO_CREATE);
    }

    public void updateState(int state){
        setState(state);
    }

    /**
     * When not yet bound, this only saves the address; the real connect happens in
     * BleServiceConnection.onServiceConnected, and a second call before that overwrites the
     * address and binds again.
     */
    public void connect(String address){
        this.address = address;
        if(service == null){
            bindService();
        }else {
            service.connect(address);
        }
    }

    public void disconnect(){
        if(service != null){
            service.disconnect();
        }else {
            setState(0);
        }
    }

    public void setState(int state){
        // Repeated values are dropped, so a connecting broadcast after onDeviceFound already set 1
        // is dispatched only once.
        if(state != this.state){
            this.state = state;
            BluetoothEventHub.getInstance().dispatchState(new ConnectionState(this.state));
        }
    }

    public void unregisterReceiver(){
        context.unregisterReceiver(gattReceiver);
    }

    public void close(){
        if(service != null){
            service.close();
            try{
                context.unbindService(serviceConnection);
            }catch (Exception e){}
            // Clearing service makes the next connect bind again instead of reusing the closed
            // service.
            service = null;
        }
    }

    public void startScan() {
        if(BluetoothUtils.isBluetoothEnabled(context)){
            bleScanner.startScan();
        }else {
            Logger.error("bluetooth not open ");
        }
    }

    private final BroadcastReceiver gattReceiver = new GattStateReceiver(this);

    public int getState(){
        return state;
    }

    public String getDeviceName() {
        // Gives an empty string, not null, when no service is bound or it has no current device;
        // getDeviceAddress follows the same rule.
        return (service != null && service.getConnectingDevice() != null) ? service.getConnectingDevice().getName() : "";
    }

    public String getDeviceAddress(){
        return (service != null && service.getConnectingDevice() != null) ? service.getConnectingDevice().getAddress() : "";
    }

    public void autoConnect(){
        // Only a scan starts here; any connection follows later from
        // BleScanCallback.onDeviceFound.
        if(BluetoothUtils.isBluetoothEnabled(context) && getState() != 2 && getState() != 1 && getState() != 4 && !RecentDeviceStore.getInstance().isEmpty()){  // 当前没有连接成功或者连接中或者正在搜索 并且曾经有连接成功的历史纪录
            startScan();
        }
    }

    public void stopScan(){

        if(bleScanner != null){
            bleScanner.stopScan();
        }
    }
}
