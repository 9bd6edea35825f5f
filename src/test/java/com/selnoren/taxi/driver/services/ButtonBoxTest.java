package com.selnoren.taxi.driver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.events.EventDispatcher;
import com.selnoren.taxi.driver.hardware.ble.BleConnectionManager;
import com.selnoren.taxi.driver.hardware.ble.KeyEventDispatcher;
import com.selnoren.taxi.driver.hardware.bluetooth.BluetoothLeService;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.hardware.model.KeyEventRecord;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.testing.Steps;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.server.ConfigCommands;
import com.selnoren.taxi.server.Driver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Job: the server's city config (70011) turns the Bluetooth button box on, the main screen creates it, it connects
 * through BluetoothLeService and its key reaches the screen's dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ButtonBoxTest {

    private static final String BOX = "00:11:22:33:44:55";

    @Rule
    public ServerRule server = new ServerRule();

    private ServiceController<CoreService> coreService;

    @After
    public void stopCore() {
        if (coreService != null) {
            coreService.destroy();
        }
    }

    @Test
    public void aKeyOfTheConnectedBoxReachesTheDispatcher() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Driver d = server.get().seedDriver("13800000041", "secret");
        server.get().store(ConfigCommands.CityConfigs.class).of(d.city).addProperty("KEY_BLUETOOTH_VISIBILITY", "1");
        Steps.start(Steps.loginThroughScreen(d.mob, d.pwd)); // TokenValidActivity asks for the city config (70011)
        ServerConfigManager config = (ServerConfigManager) ManagerRegistry.getInstance().get("config_manager");
        Steps.await("the city config", () -> config.isEnabled(ServerConfig.KEY_BLUETOOTH_VISIBILITY));
        Intent core = new Intent("com.selnoren.taxi.driver.service.CoreService.MainAction").setPackage(app.getPackageName());
        coreService = Robolectric.buildService(CoreService.class, core).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class), coreService.get().onBind(core));
        Robolectric.buildActivity(MainActivity.class).setup(); // the main screen creates the box
        BleConnectionManager box = App.getInstance2().getHardwareDevice();
        assertNotNull(box);

        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        final List<KeyEventRecord> keys = new ArrayList<KeyEventRecord>();
        KeyEventDispatcher.getInstance().setListener(new EventDispatcher() {
            @Override
            public void dispatchEvent(KeyEventRecord keyRecord) {
                keys.add(keyRecord);
            }
        });

        box.connect(BOX);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, box.getState()); // connecting

        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(BOX);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService keyService = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic key1 = new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        keyService.addCharacteristic(key1);
        shadowOf(gatt).addDiscoverableService(keyService);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, box.getState()); // connected
        assertEquals(BOX, box.getDeviceAddress());

        key1.setValue(new byte[] {1});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, key1);
        assertEquals(1, keys.size());
        assertEquals(1, keys.get(0).getAction());
        assertEquals(0, keys.get(0).getKeyCode());
    }
}
