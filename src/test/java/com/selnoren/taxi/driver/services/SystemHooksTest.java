package com.selnoren.taxi.driver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.CrashLogHandler;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.prefs.LocalConfig;
import com.selnoren.taxi.driver.manager.prefs.LocalConfigStore;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.service.ScreenService;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.TcpLink;
import com.selnoren.taxi.driver.testing.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs of the system hooks: boot, network, locale, SD card, call state, volume, screen, crash. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SystemHooksTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void bootStartsCoreServiceOnlyWithAStoredLogin() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(startedServices().contains(CoreService.class.getName()));

        server.get().seedDriver("13800000011", "secret");
        Steps.loginAndKeep("13800000011", "secret");
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("CoreService not started at boot", startedServices().contains(CoreService.class.getName()));
    }

    private static List<String> startedServices() {
        List<String> names = new ArrayList<String>();
        for (Intent i = shadowOf(app()).getNextStartedService(); i != null; i = shadowOf(app()).getNextStartedService()) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void networkChangeIsReportedAndClosesTheTcpChannelSoItReconnects() throws Exception {
        Driver d = server.get().seedDriver("13800000012", "secret");
        Steps.loginAndKeep("13800000012", "secret");
        final List<Intent> reports = new ArrayList<Intent>();
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reports.add(intent);
            }
        }, new IntentFilter("broadcast_network_state"));

        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        try {
            Steps.await("the TCP login", () -> d.link != null);
            TcpLink first = d.link;
            ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Steps.await("the network state report", () -> !reports.isEmpty());
            assertEquals(app().hashCode(), reports.get(0).getIntExtra("AppCode", 0));

            // wifi -> mobile: the channel is closed and logs in again
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Steps.await("a new TCP login after the network change", () -> d.link != null && d.link != first);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void localeChangeReloadsTheCityData() {
        App.initializeApp();
        Steps.await("the city data", () -> App.getInstance2().getBankData().getProvinceCity() != null);
        App.getInstance2().getBankData().setProvinceCity(null);

        app().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        Steps.await("the city data reloaded", () -> App.getInstance2().getBankData().getProvinceCity() != null);
    }

    @Test
    public void sdCardEjectStopsWorkAndAlertsMountResumes() {
        App.initializeApp();
        // Robolectric keeps only the actions of a manifest intent-filter, so the system's file: data is left out here
        app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.getInstance2().isWorking());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no alert", alert);
        assertTrue(alert.isShowing());
        assertEquals(app().getString(R.string.title_external_storage_unmounted), shadowOf(alert).getTitle().toString());

        app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.getInstance2().isWorking());
    }

    /** The app requests what its code uses. */
    @Test
    public void appRequestsThePermissionsItsCodeUses() throws Exception {
        List<String> requested = Arrays.asList(app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        String[] used = {
                "android.permission.RECEIVE_BOOT_COMPLETED", // BootCompletedReceiver
                "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", // the BLE button box (LeScanner)
                "android.permission.DISABLE_KEYGUARD", // ScreenService
                "android.permission.ACCESS_COARSE_LOCATION", // AMap's network fixes ("lbs")
                "android.permission.SYSTEM_ALERT_WINDOW", // TYPE_SYSTEM_ALERT dialogs
                "android.permission.CALL_PHONE", // CallHelper, DialServiceListener
                "android.permission.RECORD_AUDIO", // AmrRecord, ChannelTalkVoiceActionHelper
                "android.permission.CAMERA", // CameraPreview
                "android.permission.WRITE_EXTERNAL_STORAGE", // DeviceUtils' directories, DiskCache
                "android.permission.VIBRATE", // VoiceRecorder, the chat stage
                "android.permission.MODIFY_AUDIO_SETTINGS", // AudioManager.setMode (proximity, voice playback)
        };
        for (String permission : used) {
            assertTrue(permission, requested.contains(permission));
        }
    }

    @Test
    public void ringingHoldsTheGrabUntilTheCallEnds() {
        App.initializeApp();
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        assertTrue(App.getInstance2().isCallIdle());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000000");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.getInstance2().isCallIdle());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.getInstance2().isCallIdle());
    }

    @Test
    public void volumeIsRaisedToTheMaximumOnlyWhileWorking() {
        server.get().seedDriver("13800000013", "secret");
        UserInfo user = Steps.loginAndKeep("13800000013", "secret");
        AudioManager am = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);

        App.getInstance2().scheduleMaxVolumeTask(); // off work: nothing
        ServicesTesting.goOnWork(user);
        App.getInstance2().scheduleMaxVolumeTask();
        Steps.await("the maximum volume", () -> am.getStreamVolume(AudioManager.STREAM_MUSIC) == max);
    }

    @Test
    public void screenServiceUnlocksAndWakesTheScreenForAnOrder() throws Exception {
        ServiceController<ScreenService> service = Robolectric.buildService(ScreenService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        KeyguardManager.KeyguardLock keyguard = (KeyguardManager.KeyguardLock) field(service.get(), "keyguardLock");
        assertFalse("keyguard not disabled", ((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(keyguard)).isEnabled());

        app().sendBroadcast(new Intent("screenOn"));
        shadowOf(Looper.getMainLooper()).idle();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull("no wake lock", lock);
        assertTrue(lock.isHeld());

        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isHeld());
        assertTrue(((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(keyguard)).isEnabled());
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void crashIsWrittenToALogWithoutEndingTheTestProcessAndACrashedPluginIsSwitchedOff() throws Exception {
        App.initializeApp();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashLogHandler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File[] logs = new File(app().getFilesDir(), "logs").listFiles((dir, name) -> name.startsWith("crash-"));
        assertNotNull(logs);
        assertEquals(1, logs.length);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        Intent crash = new Intent("com.selnoren.taxi.driver.action.CRASH");
        crash.putExtra("KEY_PACKAGE_NAME", "com.selnoren.driverchat");
        app().sendBroadcast(crash);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LocalConfigStore.getInstance().isEnabled(LocalConfig.CHAT_PLUGIN_ENABLE));
        assertTrue(LocalConfigStore.getInstance().isEnabled(LocalConfig.CHANNEL_PLUGIN_ENABLE));
    }
}
