/*
 * Runs on the main looper when the 5000 ms scan period ends: stops a scan still running, clears
 * any duplicate timeout and reports the collected devices through notifyScanResult.
 */
package com.selnoren.taxi.driver.hardware.bluetooth;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScanTimeoutHandler extends Handler {
	final LeScanner scanner;
	ScanTimeoutHandler(LeScanner scanner, Looper mainLooper) {
		super(mainLooper);
		this.scanner = scanner;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case LeScanner.mScanTimeoutMessage:
			// 扫描超时
			if (scanner.scanning) {
				scanner.mBluetoothAdapter.stopLeScan(scanner.mLeScanCallback);
				scanner.scanning = false;
			}
			scanner.mHandler.removeMessages(LeScanner.mScanTimeoutMessage);
			scanner.notifyScanResult();
			break;
		}
	}
}
