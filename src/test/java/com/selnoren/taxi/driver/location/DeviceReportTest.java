package com.selnoren.taxi.driver.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.driver.testing.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

/**
 * Job: anti-cheat device report. Going on work starts the managers (OnworkFragment:
 * ManagerRegistry.startAll); ProtectorManager then reports the device (50325: root flag, apps, APN,
 * GPS, storage) once, 5 to 10 minutes later.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DeviceReportTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void protectorReportsTheDeviceAfterGoingOnWork() throws Exception {
        Driver d = server.get().seedDriver("13800000063", "secret");
        Steps.loginAndKeep("13800000063", "secret");

        ManagerRegistry.getInstance().startAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(0, server.get().requests(50325).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));

        JsonObject report = server.get().awaitRequest(50325, 15000);
        assertNotNull("no device report", report);
        JsonObject request = report.getAsJsonObject("request");
        assertEquals(d.did, request.get("did").getAsString());
        assertEquals(0, request.get("root").getAsInt());
    }
}
