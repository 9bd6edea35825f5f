/*
 * Shows the Bluetooth hardware connection as an unconnected, connecting or connected panel, chosen
 * from the connection manager's numeric state. When the app has no hardware manager, the view
 * hides itself and sets up nothing. Otherwise it builds the panels, shows the current state and
 * registers with the event hub. The hub then drives onStateChanged, which switches the panel and
 * may toast, and onDevicesFound, which opens a device chooser. Tapping the unconnected panel opens
 * Bluetooth settings or starts a scan, and tapping the connected panel asks to confirm a
 * disconnect. release dismisses dialogs and unregisters.
 */
package com.selnoren.taxi.driver.view;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.hardware.model.ConnectionState;
import com.selnoren.taxi.driver.hardware.ble.BleConnectionManager;
import com.selnoren.taxi.driver.hardware.ble.BluetoothEventHub;
import com.selnoren.taxi.driver.hardware.ble.BluetoothUtils;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DialogUtil;
import com.selnoren.taxi.driver.util.ToastUtil;

import java.util.ArrayList;

public class BluetoothConnectView extends FrameLayout implements ConnectionState.StateListener {
    /**
     * Latest scan result, set by onDevicesFound and used to build the chooser labels in list
     * order.
     */
    ArrayList<BluetoothDevice> devices;
    private LinearLayout unconnectedLayout, connectingLayout, connectedLayout;
    private TextView unconnectedText, connectedDeviceName;
    private Dialog deviceListDialog, disconnectDialog;

    public BluetoothConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BleConnectionManager manager = App.getInstance2().getHardwareDevice();
        // With no manager, no panels exist and the view never registers, so only release can be
        // called on it.
        if (manager == null) {
            setVisibility(View.GONE);
        } else {
            initViews(context);
            updateView();
            BluetoothEventHub.getInstance().addListener(this);
        }
    }

    private void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_bluetooth_connect,
                this, true);
        unconnectedLayout = (LinearLayout) root.findViewById(R.id.setting_bt_unconnect_layout);
        unconnectedText = (TextView) root.findViewById(R.id.setting_bt_unconnect_text);
        connectingLayout = (LinearLayout) root.findViewById(R.id.setting_bt_connecting_layout);
        connectedLayout = (LinearLayout) root.findViewById(R.id.setting_bt_connected_layout);
        connectedDeviceName = (TextView) root.findViewById(R.id.setting_bt_connected_device_name);

        unconnectedLayout.setOnClickListener(new ScanClickListener());
        connectedLayout.setOnClickListener(new DisconnectClickListener());

    }

    private void updateView() {
        // -1 is not a case in setScanUI, so it is mapped to the unconnected panel here.
        if (App.getInstance2().getHardwareDevice().getState() == -1) {
            showUnconnected();
        } else {
            setScanUI(App.getInstance2().getHardwareDevice().getState());
        }
    }


    private void showUnconnected() {
        unconnectedLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.GONE);
        unconnectedText.setVisibility(View.VISIBLE);
        connectingLayout.setVisibility(View.GONE);
    }

    private void showConnecting() {
        unconnectedLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.GONE);
        unconnectedText.setVisibility(View.GONE);
        connectingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The device name is read again from the manager each time this panel is shown.
     */
    private void showConnected() {
        unconnectedLayout.setVisibility(View.GONE);
        connectedLayout.setVisibility(View.VISIBLE);
        connectedDeviceName.setText(App.getInstance2().getHardwareDevice().getDeviceName());
    }

    /**
     * Labels keep the list order, so index i names devices.get(i). Devices with an empty or
     * missing name appear as "unknowndevice".
     */
    private String[] getItems() {
        String[] items = new String[devices.size()];

        int i = 0;
        for (BluetoothDevice device : devices) {
            String deviceName = device.getName();
            items[i++] = TextUtils.isEmpty(device.getName()) ? "unknowndevice" : deviceName;
        }
        return items;
    }

    /**
     * Any open device chooser is closed first so only one dialog shows. The answer goes to
     * disconnectListener.
     */
    private void showDisconnectDialog() {
        dismissDeviceList();
        disconnectDialog = DialogUtil.showConfirmDialog(getContext(),
                getContext().getString(R.string.setting_bt_disconnect_device_title),
                getContext().getString(R.string.setting_bt_disconnect_device_content),
                getContext().getString(R.string.common_confirm), getContext().getString(R.string.common_cancel),
                disconnectListener);
        disconnectDialog.show();
    }

    private void dismissDisconnectDialog() {
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
        }
    }

    /**
     * States 1 and 4 show connecting, 2 shows connected, and 0, 3, 5 and 6 show unconnected. Any
     * other value leaves the panels unchanged.
     */
    private void setScanUI(int state) {
        switch (state) {
            case 1:
            case 4:
                showConnecting();
                break;
            case 2:
                showConnected();
                break;
            case 0:
            case 3:
            case 5:
            case 6:
                showUnconnected();
                break;
            default:
                break;
        }
    }

    public void release() {
        dismissDeviceList();
        dismissDisconnectDialog();
        BluetoothEventHub.getInstance().removeListener(this);
    }

    /**
     * Only states 0, 2, 5 and 6 toast. 5 and 6 share the failure icon but show different messages,
     * and 1, 3 and 4 are silent.
     */
    protected void showStatusToast(int state) {
        switch (state) {
            case 0:
                ToastUtil.showToast(getContext(), R.drawable.icon_bluetooth_unconnected,
                        R.string.setting_bt_connect_dis);
                break;
            case 2:
                ToastUtil.showToast(getContext(), R.drawable.icon_bluetooth_connected,
                        R.string.setting_bt_connect_success);
                break;
            case 5:
                ToastUtil.showToast(getContext(), R.drawable.icon_bluetooth_failure,
                        R.string.setting_bt_nodevice);
                break;
            case 6:
                ToastUtil.showToast(getContext(), R.drawable.icon_bluetooth_failure,
                        R.string.setting_bt_connectfail);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStateChanged(ConnectionState state) {
        setScanUI(state.getState());
        showStatusToast(state.getState());

    }

    @Override
    public void onDevicesFound(ArrayList<BluetoothDevice> devices) {
        this.devices = devices;
        showDeviceList();

    }

    protected void showDeviceList() {
        // Does nothing before the first scan result. A new result replaces any open chooser.
        if (devices != null) {
            dismissDeviceList();
            String[] items = getItems();
            deviceListDialog = DialogUtil.showSingleChoiceDialog(getContext(), items,
                    deviceListListener);
            deviceListDialog.show();
        }

    }

    protected void dismissDeviceList() {
        if (deviceListDialog != null && deviceListDialog.isShowing()) {
            deviceListDialog.dismiss();
        }
    }

    /**
     * Field initialisers run before the constructor body, so both callbacks exist before any click
     * or event can use them.
     */
    private DialogUtil.ConfirmCallback disconnectListener = new BluetoothDisconnectCallback(this);

    private DialogUtil.ChoiceCallback deviceListListener = new BluetoothDeviceSelectListener(this);

    private class ScanClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // Sent on every tap, whether or not a scan then starts.
            AnalyticsHelper.sendEvent("mna");
            // With Bluetooth off, a tap only opens system settings, and the user must tap again to
            // scan.
            if (!BluetoothUtils.isBluetoothEnabled(getContext())) {
                BluetoothUtils.openBluetoothSettings(getContext());
            } else {
                BleConnectionManager bleManager = App.getInstance2().getHardwareDevice();
                // only scan when not connected, connecting or reconnecting
                if(bleManager != null
                        && bleManager.getState() != 2
                        && bleManager.getState() != 1
                        && bleManager.getState() != 4){
                    bleManager.startScan();
                }
            }
        }
    }

    private class DisconnectClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Shows the confirm dialog first, then sends analytics event "mnb".
            showDisconnectDialog();
            AnalyticsHelper.sendEvent("mnb");
        }

    }

}
