/*
 * Filters scan hits by name. A device already in the recent-device store ends the scan at once;
 * any other matching device is collected for the timeout report.
 */
package com.selnoren.taxi.driver.hardware.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.selnoren.taxi.driver.hardware.ble.RecentDeviceStore;

@SuppressLint("NewApi")
class ScanCallback implements BluetoothAdapter.LeScanCallback {
	final LeScanner mScanner;

	ScanCallback(LeScanner scanner) {
		mScanner = scanner;
	}

	@Override
	public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
		if (mScanner.matchesDeviceName(device.getName())) {
			// 假如记录中存在这个mac
			if (RecentDeviceStore.getInstance().hasDevice(device.getAddress())) {
				// Cancelling the timeout means this scan ends with onDeviceFound only, never with
				// onScanResults or onScanStop.
				mScanner.mHandler.removeMessages(LeScanner.mScanTimeoutMessage);
				mScanner.mHandler.post(new ScanFoundRunnable(this, device));
				return;
			}

			// 完全不存在的话
			if (!mScanner.containsDevice(device)) {
				mScanner.mDevices.add(device);
			}
		}
	}

}
