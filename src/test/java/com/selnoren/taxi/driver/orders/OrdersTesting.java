package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.TaxiServer;
import com.selnoren.taxi.util.JsonUtils;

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
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A driver of the stand-in server, logged in as LoginResponseCallback leaves the app (session + user info). */
    static Driver loggedIn(TaxiServer server, String mob) {
        App.initializeApp();
        Driver d = server.seedDriver(mob, "secret");
        server.drivers().newSession(d);
        App app = App.getInstance2();
        app.getSession().login(d.did, d.idx, d.token);
        app.getSession().setUserInfo(JsonUtils.fromJson(d.userInfo().toString(), UserInfo.class));
        return d;
    }
}
