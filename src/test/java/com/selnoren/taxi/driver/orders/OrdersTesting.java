package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.fragment.main.OnworkFragment;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.TaxiServer;
import com.selnoren.taxi.util.JsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the work, order and trip tests. */
final class OrdersTesting {

    private OrdersTesting() {
    }

    /** Runs the main looper until the condition holds (replies of the app's worker threads arrive there). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // advances the (paused) main looper's clock too, so the app's delayed tasks come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ServiceController<CoreService> core;

    /** Stops the core service that loggedIn started. */
    static void stopCore() {
        if (core != null) {
            core.destroy();
            core = null;
        }
    }

    /** The main work screen after the driver tapped "start work" and the order panel came up. */
    static MainActivity onWork() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom).findViewById(R.id.title_right_btn).performClick();
        await("the order panel", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_offwork) instanceof OnworkFragment);
        return main;
    }

    /** A location fix from the device's network provider, as the location service delivers one. */
    static void locationFix(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
    }

    /** The grab button of the card that shows the order from this place, once it can be tapped; else null. */
    static View grabButton(Activity activity, String from) {
        return findGrab(activity.getWindow().getDecorView(), from);
    }

    private static View findGrab(View view, String from) {
        if (view.getId() == R.id.righter && view.isEnabled() && view.isShown()) {
            TextView fromText = (TextView) ((View) view.getParent()).findViewById(R.id.from);
            if (fromText != null && from.contentEquals(fromText.getText())) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findGrab(group.getChildAt(i), from);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A driver of the stand-in server, logged in as LoginResponseCallback leaves the app (session + user info). */
    static Driver loggedIn(TaxiServer server, String mob) {
        // App.onSessionCleared starts and binds the core service (long connection); the test host
        // plays the system's part: it creates the service and hands its binder to bindService.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.selnoren.taxi.driver.service.CoreService.MainAction").setPackage(app.getPackageName());
        core = Robolectric.buildService(CoreService.class, intent);
        IBinder binder = core.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class), binder);
        App.initializeApp();
        Driver d = server.seedDriver(mob, "secret");
        server.drivers().newSession(d);
        App driverApp = App.getInstance2();
        driverApp.getSession().login(d.did, d.idx, d.token);
        driverApp.getSession().setUserInfo(JsonUtils.fromJson(d.userInfo().toString(), UserInfo.class));
        core.create().startCommand(0, 1);
        return d;
    }
}
