package com.selnoren.taxi.driver.settings;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.LoginDriverActivity;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.view.click.ClickThrottleListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/** Shared steps of the profile, car, money and settings tests. */
final class SettingsTesting {

    private SettingsTesting() {
    }

    /** Runs the main looper until the condition holds (replies of the app's worker threads arrive there). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity the given one started, failing unless it is of the expected class. */
    static Intent nextStarted(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /**
     * Logs in through the login screen, as the driver does. The login starts and binds the core
     * service; the test host plays the system's part and hands the service's binder to bindService.
     */
    static void login(String phone, String pwd) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent("com.selnoren.taxi.driver.service.CoreService.MainAction").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, CoreService.class),
                Robolectric.buildService(CoreService.class, service).create().get().onBind(service));
        LoginDriverActivity login = start(LoginDriverActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
        login.findViewById(R.id.login_login).performClick();
        await("the login reply", () -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }

    /**
     * Rows and title buttons let one click through per 800 ms of System.currentTimeMillis, one window shared by
     * all (ClickThrottleListener's static lastClickTime). Robolectric does not instrument app classes, so that is
     * the real clock, not Robolectric's; instead of waiting for the window, this empties it (call it before each
     * throttled click).
     */
    static void reopenTheClickThrottle() {
        try {
            Field lastClickTime = ClickThrottleListener.class.getDeclaredField("lastClickTime");
            lastClickTime.setAccessible(true);
            ((AtomicLong) lastClickTime.get(null)).set(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
