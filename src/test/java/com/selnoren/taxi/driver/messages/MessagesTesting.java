package com.selnoren.taxi.driver.messages;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.TaxiServer;
import com.selnoren.taxi.util.JsonUtils;

import java.util.function.BooleanSupplier;

/** Shared steps of the message, notice and web page tests. */
final class MessagesTesting {

    private MessagesTesting() {
    }

    /**
     * A driver of the stand-in server with a fresh session, kept in the app's session as a password login
     * leaves it (UserSession.login + setUserInfo).
     */
    static Driver loggedIn(TaxiServer server) {
        Driver d = server.seedDriver("13800000001", "secret");
        server.drivers().newSession(d);
        App app = App.getInstance2();
        app.getSession().login(d.did, d.idx, d.token);
        app.getSession().setUserInfo(JsonUtils.fromJson(d.userInfo().toString(), UserInfo.class));
        return d;
    }

    /** Runs the main looper until the condition holds (replies of the app's worker threads arrive there). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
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
}
