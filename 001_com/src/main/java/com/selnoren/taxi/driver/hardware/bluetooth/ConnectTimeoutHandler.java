/*
 * Handles the connect timeout scheduled by BluetoothLeService.connect by disconnecting the GATT
 * and broadcasting the connect-fail action; other message codes are ignored.
 */
package com.selnoren.taxi.driver.hardware.bluetooth;

import android.os.Handler;
import android.os.Message;

class ConnectTimeoutHandler extends Handler {
	final BluetoothLeService service;

	ConnectTimeoutHandler(BluetoothLeService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case BluetoothLeService.mConnectTimeoutMessage:
			// 连接超时
			service.disconnect();
			service.broadcastAction("com.example.bluetooth.le.ACTION_GATT_CONNECTFAIL");
			break;
		}
	}
}
