/*
 * Keeps the screen awake and the keyguard off while the app asks for it. onCreate registers
 * ScreenReceiver and has ScreenHandler disable the keyguard; onDestroy unregisters the receiver
 * and has the handler release the wake lock and re-enable the keyguard. The fields are
 * package-visible so ScreenHandler can read and change them.
 */
package com.selnoren.taxi.driver.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.selnoren.taxi.driver.App;

public class ScreenService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        App.initializeApp();

        this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("screenOn");
        filter.addAction("screenOff");
        registerReceiver(screenReceiver, filter);

        this.handler.sendEmptyMessage(MSG_UNLOCK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);

        this.handler.sendEmptyMessage(MSG_RELEASE);
    }

    /**
     * Must match ScreenHandler's constants of the same names, since messages are sent by value.
     */
    private final int MSG_UNLOCK = 10005;
    private final int MSG_RELEASE = 10003;
    private final int MSG_SCREEN_OFF = 10002;

    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    KeyguardManager keyguardManager;
    KeyguardManager.KeyguardLock keyguardLock;
    /**
     * True from keepScreenBright until releaseWakeLock; ScreenHandler checks it before acting on
     * screen and release messages.
     */
    boolean brightHeld = false;

    /**
     * Uses the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the service.
     */
    Handler handler = new ScreenHandler(this);

    BroadcastReceiver screenReceiver = new ScreenReceiver(this);

    final void acquireWakeLock() {
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    final void releaseWakeLock() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                try {
                    wakeLock.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Cleared even when no lock was held, so the next screen-on creates a new lock.
        brightHeld = false;
    }

    final void keepScreenBright() {
        brightHeld = true;
        // Each call makes a new lock that turns the screen on when acquired and keeps it lit
        // briefly after release; it is not reference counted, so repeated acquires need one
        // release.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                "bright");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
    }

    final void unlockKeyguard() {
        // Made once and reused until MSG_RELEASE re-enables the keyguard and drops it.
        if (keyguardLock == null) {
            keyguardLock = keyguardManager.newKeyguardLock("unLock");
        }

        keyguardLock.disableKeyguard();
    }
}
