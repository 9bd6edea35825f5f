package com.selnoren.taxi.driver.messages;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.TaxiServer;
import com.selnoren.taxi.util.JsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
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

    /** As await, but lets the main looper's clock run on too (for work the app posts with a delay). */
    static void awaitWithClock(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The core service started and bound as the main screen leaves it (App.onSessionCleared binds; acks and
     * commands go through that binder), with the driver's TCP link up.
     */
    static ServiceController<CoreService> linkedCoreService(TaxiServer server, Driver d) throws InterruptedException {
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class), service.get().onBind(new Intent()));
        App.getInstance2().onSessionCleared();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no TCP login", server.awaitFrame(4, 15000));
        await("the driver bound to the TCP link", () -> d.link != null);
        return service;
    }
}
