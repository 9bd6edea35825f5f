/*
 * Runs a timed BLE scan for devices whose name contains a fixed substring and reports through
 * ScanListener. startScan clears the list, starts scanning and posts a 5000 ms timeout to a
 * main-looper handler. ScanCallback collects matching devices; a device already in the
 * recent-device store ends the scan early through ScanFoundRunnable. On timeout,
 * ScanTimeoutHandler stops the scan and notifyScanResult reports the list, or calls onScanStop if
 * the list is empty.
 */
package com.selnoren.taxi.driver.hardware.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 蓝牙扫描引擎
 * 
 * -----------------------------------------------------------
 */

public class LeScanner {

	// 初始化
	@SuppressLint("NewApi")
	public LeScanner(Context context, ScanListener callback) {
		mListener = callback;
		final BluetoothManager btManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = btManager.getAdapter();
		mDevices = new ArrayList<BluetoothDevice>();
	}

	BluetoothAdapter mBluetoothAdapter;
	ArrayList<BluetoothDevice> mDevices;
	ScanListener mListener;

	boolean scanning;
	private final int mScanPeriodMillis = 5000;
	static final int mScanTimeoutMessage = 9999;

	// 判断是否已经搜索到该地址的方法
	synchronized boolean containsDevice(BluetoothDevice device) {
		// Compares by address, so a device seen in many advertisements is kept once.
		for (BluetoothDevice dev : mDevices) {
			if (dev.getAddress().equals(device.getAddress()))
				return true;
		}
		return false;
	}

	// 匹配设备名 将收到的扫描结果进行筛选
	@SuppressLint("DefaultLocale")
	boolean matchesDeviceName(String name) {
		if (TextUtils.isEmpty(name))
			return false;

		// Lowercased first so the match ignores case.
		name = name.toLowerCase();

		return name.contains("kuaidi");
	}

	@SuppressLint("NewApi")
	BluetoothAdapter.LeScanCallback mLeScanCallback = new ScanCallback(this);

	final void notifyScanResult() {
		// An empty result is reported as onScanStop rather than as an empty onScanResults.
		if (mDevices == null || mDevices.size() == 0) {
			if (mListener != null) {
				mListener.onScanStop();
			}
		} else {
			if (mListener != null)
				mListener.onScanResults(mDevices);
		}
	}

	// 处理超时任务
	Handler mHandler = new ScanTimeoutHandler(this, Looper.getMainLooper());

	@SuppressLint("NewApi")
	public void startScan() {
		// A second call while scanning is ignored, keeping one scan and one timeout.
		if (!scanning) {
			mHandler.removeMessages(mScanTimeoutMessage);
			mDevices.clear();
			scanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
			mHandler.sendEmptyMessageDelayed(mScanTimeoutMessage, mScanPeriodMillis);
			if (mListener != null)
				mListener.onScanStart();
		}
	}

	@SuppressLint("NewApi")
	public void stopScan() {
		if (scanning) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			scanning = false;
		}
		mHandler.removeMessages(mScanTimeoutMessage);
		mDevices.clear();
		// Drops the listener, so this scanner reports to no one afterwards, including from a
		// found-device runnable still queued.
		mListener = null;
	}

	/**
	 * 扫描回调接口
	 */
	public interface ScanListener {
		void onScanStart();

		void onDeviceFound(BluetoothDevice device);

		void onScanResults(ArrayList<BluetoothDevice> devices);

		void onScanStop();
	}
}
