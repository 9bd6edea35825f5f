/*
 * Carries out ScreenService's wake-lock and keyguard work as messages on one looper, so the shared
 * screen fields change in one place. Screen-on starts a 20-second bright period, and screen-off
 * acts only once no bright period is held. Release and unlock come from the service's lifecycle.
 */
package com.selnoren.taxi.driver.service;

import android.os.Handler;
import android.os.Message;

class ScreenHandler extends Handler {
    final ScreenService service;

    ScreenHandler(ScreenService service) {
        this.service = service;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // While bright, screen-off is retried after idleTimeout instead of acting. Example:
            // screen-on at 0 s and screen-off at 10 s re-post this message to 30 s; MSG_OFF at 20
            // s has cleared the flag by then.
            case MSG_SCREEN_OFF:
                if (service.brightHeld) {
                    sendEmptyMessageDelayed(MSG_SCREEN_OFF, idleTimeout);
                    return;
                }

                removeMessages(MSG_SCREEN_ON);
                sendEmptyMessage(MSG_OFF);
                break;
            case MSG_SCREEN_ON:
                // A repeated screen-on restarts the 20-second timer by dropping the pending
                // MSG_OFF; the lock is not reference counted, so one release still frees it.
                if (service.brightHeld) {
                    service.acquireWakeLock();
                    removeMessages(MSG_OFF);
                    sendEmptyMessageDelayed(MSG_OFF, idleTimeout);
                    break;
                }

                service.keepScreenBright();
                sendEmptyMessageDelayed(MSG_OFF, idleTimeout);
                break;
            case MSG_OFF:
                if (service.brightHeld) {
                    service.releaseWakeLock();
                }
                break;
            case MSG_RELEASE:
                if (service.brightHeld) {
                    service.releaseWakeLock();
                }
                // Release also re-enables the keyguard that MSG_UNLOCK disabled.
                if (service.wakeLock != null) {
                    service.wakeLock = null;
                }
                if (service.keyguardLock != null) {
                    service.keyguardLock.reenableKeyguard();
                    service.keyguardLock = null;
                }

                break;
            case MSG_UNLOCK:
                service.unlockKeyguard();
                break;
            default:
                break;
        }
    }

    /**
     * These values must equal the copies in ScreenService, which sends MSG_UNLOCK and MSG_RELEASE
     * by number.
     */
    static final int MSG_SCREEN_ON = 1000;
    private final int MSG_OFF = 10001;
    static final int MSG_SCREEN_OFF = 10002;
    private final int MSG_RELEASE = 10003;
    private final int MSG_UNLOCK = 10005;
    private long idleTimeout = 20000L;
}
