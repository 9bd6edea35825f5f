package com.selnoren.taxi.driver.login;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Shared steps of the login and registration tests. */
final class LoginTesting {

    private LoginTesting() {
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

    /** Starts the activity as the intent the app sent says (class taken from its component). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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

    /** Logs in through the login screen, as the driver does; returns the screen the login opened. */
    static Intent loginThroughScreen(String phone, String pwd) {
        com.selnoren.taxi.driver.activity.LoginDriverActivity login = start(new Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), com.selnoren.taxi.driver.activity.LoginDriverActivity.class));
        ((android.widget.EditText) login.findViewById(com.selnoren.taxi.driver.R.id.login_phone)).setText(phone);
        ((android.widget.EditText) login.findViewById(com.selnoren.taxi.driver.R.id.login_pwd)).setText(pwd);
        login.findViewById(com.selnoren.taxi.driver.R.id.login_login).performClick();
        await("the login reply", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
