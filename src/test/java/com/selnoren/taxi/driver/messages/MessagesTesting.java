package com.selnoren.taxi.driver.messages;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.TaxiServer;
import com.selnoren.taxi.driver.testing.Steps;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Shared steps of the message, notice and web page tests. */
final class MessagesTesting {

    private MessagesTesting() {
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
        Steps.await("the driver bound to the TCP link", () -> d.link != null);
        return service;
    }
}
