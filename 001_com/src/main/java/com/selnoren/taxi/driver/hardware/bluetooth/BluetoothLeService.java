/*
 * Runs as a bound Android service that owns one BLE GATT connection to a key device and turns its
 * button notifications into key events. A client gets the instance through LocalBinder, calls
 * initialize, then calls connect. connect schedules a 5000 ms timeout on mHandler; LeGattCallback
 * cancels it once connected, starts service discovery, and after discovery enableKeyNotifications
 * subscribes to the two key characteristics. Descriptor writes go through pendingDescriptors so
 * only one is in flight at a time, and onDescriptorWritten advances the queue. Each notification
 * reaches handleKeyPress, which logs it and hands a KeyEventRecord to KeyEventDispatcher.
 */
package com.selnoren.taxi.driver.hardware.bluetooth;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.selnoren.taxi.driver.hardware.model.KeyEventRecord;
import com.selnoren.taxi.driver.hardware.ble.KeyEventDispatcher;
import com.selnoren.taxi.util.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * BLE服务类
 * -------------------------------------------
 */

@SuppressLint("NewApi")
public class BluetoothLeService extends Service {

	private BluetoothManager mBluetoothManager;

	private BluetoothAdapter mBluetoothAdapter;

	private BluetoothGatt mBluetoothGatt;
	/**
	 * Set by LeGattCallback on connect and cleared on disconnect, so it is non-null only while a
	 * link is up.
	 */
	BluetoothDevice mBluetoothDevice;
	/**
	 * Wall-clock time of the last STATE_CONNECTED; LeGattCallback compares the disconnect time
	 * against it to spot links that drop within 2000 ms.
	 */
	long mLastConnectTime = 0;

	private String mBluetoothDeviceAddress;

	/**
	 * FIFO of notification descriptors to write; the head is the write in flight, and the rest
	 * wait for onDescriptorWritten.
	 */
	private final LinkedList<BluetoothGattDescriptor> pendingDescriptors = new LinkedList<BluetoothGattDescriptor>();
	
	@SuppressLint("NewApi")
	private final BluetoothGattCallback mGattCallback = new LeGattCallback(this);

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	// service事件的广播
	final void broadcastAction(final String action) {
		// Plain broadcast with no extras, so receivers tell connecting, connected, fail and
		// disconnected apart only by the action string.
		sendBroadcast(new Intent(action));
	}

	@SuppressLint("NewApi")
	protected void handleKeyPress(BluetoothGattCharacteristic characteristic) {

		// The value at offset 0 is read as 16-bit when the characteristic's properties include the
		// broadcast bit, otherwise as 8-bit. 0 means released and any other value means pressed.
		int keyPress = 0;
		if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) != 0) {
			// 获取按键
			keyPress = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
		} else {
			// 获取按键
			keyPress = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
		}

		// Characteristic ffe1 is dispatched with index 0 and ffe2 with index 1; notifications from
		// any other characteristic are logged nowhere and dropped.
		if (UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb").equals(characteristic.getUuid())) {

			// 弹起
			if (keyPress == 0) {
				Logger.error("action(按键事件)=up(弹起);                     keycode(哪个键)=键1");
			}
			// 按下
			else {
				Logger.error("action(按键事件)=down(按下);                     keycode(哪个键)=键1");
			}

			// 丢给消息分发器分发消息
			KeyEventDispatcher.getInstance().dispatchEvent(new KeyEventRecord(keyPress, 0));

		} else if (UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb").equals(characteristic.getUuid())) {

			// 弹起
			if (keyPress == 0) {
				Logger.error("action(按键事件)=up(弹起);                     keycode(哪个键)=键2");
			}
			// 按下
			else {
				Logger.error("action(按键事件)=down(按下);                     keycode(哪个键)=键2");
			}

			// 丢给消息分发器分发消息
			KeyEventDispatcher.getInstance().dispatchEvent(new KeyEventRecord(keyPress, 1));
		}

	}

	@SuppressLint("NewApi")
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		// Needs initialize and connect first; without a GATT there is nothing to subscribe on, so
		// the call does nothing.
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Logger.warn( "BluetoothAdapter not initialized");
			return;
		}
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		// 0x2902 is the standard Client Characteristic Configuration descriptor; writing it tells
		// the peripheral to start or stop sending notifications. If the characteristic lacks it,
		// only the local flag above is set.
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			// One GATT write at a time: the next descriptor is written when the previous one is done.
			pendingDescriptors.add(descriptor);
			// Size 1 means the queue was empty, so no write is pending and this one starts now;
			// otherwise it waits its turn. Example: enabling ffe1 then ffe2 starts ffe1's write
			// and leaves ffe2 queued until the first write completes.
			if (pendingDescriptors.size() == 1) {
				mBluetoothGatt.writeDescriptor(descriptor);
			}
		}
	}

	final void onDescriptorWritten() {
		// Drops the finished head, then starts the next write. A callback arriving after close
		// finds an empty queue, and poll returns null.
		pendingDescriptors.poll();
		if (!pendingDescriptors.isEmpty() && mBluetoothGatt != null) {
			mBluetoothGatt.writeDescriptor(pendingDescriptors.peek());
		}
	}

	@SuppressLint("NewApi")
	public boolean initialize() {
		// Must succeed before connect or disconnect, which both bail out while mBluetoothAdapter
		// is null.
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Logger.error("Unable to initialize BluetoothManager.");
				return false;
			}
		}

		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Logger.error("Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	/**
	 * 连接设备
	 *
	 * @param address
	 */

	@SuppressLint("NewApi")
	public boolean connect(final String address) {
		if (mBluetoothAdapter == null || address == null) {
			broadcastAction("com.example.bluetooth.le.ACTION_GATT_CONNECTFAIL");
			return false;
		}

		// Cancels a timeout left from an earlier attempt so it cannot fail this new one.
		mHandler.removeMessages(mConnectTimeoutMessage);

		// Releases any previous GATT and its queued descriptor writes before mBluetoothGatt is
		// replaced.
		close();

		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Logger.warn( "Device not found.  Unable to connect.");
			broadcastAction("com.example.bluetooth.le.ACTION_GATT_CONNECTFAIL");
			return false;
		} else {
			// If STATE_CONNECTED does not arrive within 5000 ms, ConnectTimeoutHandler disconnects
			// and broadcasts the fail action.
			mHandler.sendEmptyMessageDelayed(mConnectTimeoutMessage, mConnectTimeoutMillis);
			broadcastAction("com.example.bluetooth.le.ACTION_GATT_CONNECTING");
			
			// autoConnect false makes a direct connection attempt; the results arrive on
			// LeGattCallback.
			mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
			mBluetoothDeviceAddress = address;
			Logger.debug("Trying to create a new connection.");

			return true;
		}

	}

	/**
	 * 断开连接
	 */

	public void disconnect() {

		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Logger.warn( "BluetoothAdapter not initialized or mBluetoothGatt not initialized");
			return;
		}
		// Only drops the link; the GATT object stays open until close releases it.
		mBluetoothGatt.disconnect();
		mBluetoothDevice = null;
	}

	public void close() {
		// Cleared first so no queued write targets the GATT being closed.
		pendingDescriptors.clear();
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	@SuppressLint("NewApi")
	public List<BluetoothGattService> getSupportedGattServices() {
		// Null before connect or after close, so callers must check for it.
		if (mBluetoothGatt == null)
			return null;

		return mBluetoothGatt.getServices();
	}

	@SuppressLint("NewApi")
	protected void enableKeyNotifications() {

		// Runs after a successful service discovery; walks every service looking for ffe0 and
		// subscribes to its ffe1 and ffe2 characteristics.
		List<BluetoothGattService> services = getSupportedGattServices();
		if (services == null || services.size() == 0)
			return;

		for (int i = 0; i < services.size(); i++) {

			// 一键服务下获取特征值
			BluetoothGattService service = services.get(i);
			if (service.getUuid().equals(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"))) {
				List<BluetoothGattCharacteristic> characteristics = (ArrayList<BluetoothGattCharacteristic>) service.getCharacteristics();

				for (int j = 0; j < characteristics.size(); j++) {

					// 获取一键按键特征值，并记录回调
					if (characteristics.get(j).getUuid().equals(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"))) {
						Logger.error("注册了回调 第一单按键");
						setCharacteristicNotification(characteristics.get(j), true);
					}

					// 获取SOS按钮特征值 ，并记录回调
					else if (characteristics.get(j).getUuid().equals(UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb"))) {
						Logger.error("注册了回调 第二单按键");
						setCharacteristicNotification(characteristics.get(j), true);
					}
				}
			}
		}
	}

	public BluetoothDevice getConnectingDevice() {
		return mBluetoothDevice;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding tears the connection down, so a link lives only while a client is bound.
		close();
		return super.onUnbind(intent);
	}

	private final IBinder mBinder = new LocalBinder();

	/**
	 * Built without an explicit looper, so it runs on the thread that creates the service. connect
	 * posts the timeout here and LeGattCallback removes it.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new ConnectTimeoutHandler(this);

	/**
	 * LeGattCallback and ConnectTimeoutHandler use it too.
	 */
	static final int mConnectTimeoutMessage = 9998;
	private final int mConnectTimeoutMillis = 5000;
}
