/*
 * Static Bluetooth checks used around scanning: a server-config flag, BLE support, whether the
 * adapter is on, and a shortcut to the system Bluetooth settings.
 */
package com.selnoren.taxi.driver.hardware.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.util.ToastUtil;

public class BluetoothUtils {

    public static boolean isVisibilityEnabled(){

        // Assumes the registry holds a ServerConfigManager under this key; any other type fails
        // the cast.
        ServerConfigManager mgr = (ServerConfigManager) ManagerRegistry.getInstance().get("config_manager");
        return mgr.isEnabled(ServerConfig.KEY_BLUETOOTH_VISIBILITY);
    }

    public static boolean hasBleFeature(Context context){
        boolean res = false;
        // BLE needs API 18, so older versions report false, as does any exception from the package
        // manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                res = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            } catch (Exception e) {
                res = false;
            }
        }
        return res;
    }

    @SuppressLint("NewApi")
    public static boolean isBluetoothEnabled(Context context){
        final BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // Both a missing adapter and a switched-off adapter count as disabled.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()){
            return false;
        }
        return true;
    }

    public static void openBluetoothSettings(Context context){
        // The toast is shown first, so the user sees it even if the settings screen cannot be
        // started.
        ToastUtil.showToast(context, R.string.setting_bt_notopen);
        try {
            context.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
