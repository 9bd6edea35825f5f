/*
 * Runs on the scanner's main-looper handler to end the scan early and pass the remembered device
 * to the listener, if one is still set.
 */
package com.selnoren.taxi.driver.hardware.bluetooth;

import android.bluetooth.BluetoothDevice;

class ScanFoundRunnable implements Runnable {

	final BluetoothDevice mDevice;
	final ScanCallback mCallback;

	ScanFoundRunnable(ScanCallback callback, BluetoothDevice device) {
		mCallback = callback;
		mDevice = device;
	}

	@Override
	public void run() {
		if (mCallback.mScanner.scanning) {
			mCallback.mScanner.mBluetoothAdapter.stopLeScan(mCallback.mScanner.mLeScanCallback);
			mCallback.mScanner.scanning = false;
		}

		if (mCallback.mScanner.mListener != null)
			mCallback.mScanner.mListener.onDeviceFound(mDevice);
	}
}
