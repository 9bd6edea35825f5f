/*
 * Relays GATT events into BluetoothLeService. Connection changes update the service's device
 * fields, the recent-device store and the broadcasts. A successful discovery triggers the key
 * subscriptions, descriptor-write completions advance the write queue, and notifications go to
 * handleKeyPress.
 */
package com.selnoren.taxi.driver.hardware.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.selnoren.taxi.driver.hardware.ble.RecentDeviceStore;

@SuppressLint("NewApi")
class LeGattCallback extends BluetoothGattCallback {
	final BluetoothLeService service;

	LeGattCallback(BluetoothLeService service) {
		this.service = service;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		String intentAction;

		if (newState == BluetoothProfile.STATE_CONNECTED) {
			intentAction = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
			service.mLastConnectTime = System.currentTimeMillis();
			// The link is up in time, so the pending connect timeout must not fire and disconnect
			// it.
			service.mHandler.removeMessages(BluetoothLeService.mConnectTimeoutMessage);
			gatt.discoverServices();
			service.mBluetoothDevice = gatt.getDevice();
			if (service.mBluetoothDevice != null) {
				// Remembers the address so a later scan can pick this device without waiting for
				// the timeout.
				RecentDeviceStore.getInstance().addDevice(service.mBluetoothDevice.getAddress());
			}
			service.broadcastAction(intentAction);
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			service.broadcastAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
			service.mBluetoothDevice = null;
			// A drop within 2000 ms of the last connect forgets the device. Example: connected at
			// t and disconnected at t+1500, the device is removed; disconnected at t+2500, it
			// stays. mLastConnectTime starts at 0, so a disconnect before any connect never
			// removes anything.
			if (gatt.getDevice() != null && System.currentTimeMillis() - service.mLastConnectTime <= 2000) {
				RecentDeviceStore.getInstance().removeDevice(gatt.getDevice().getAddress());
			}
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			service.enableKeyNotifications();
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		// Called for every descriptor write whatever its status, failures included, so the queue
		// advances either way.
		service.onDescriptorWritten();
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		service.handleKeyPress(characteristic);
	}
};
