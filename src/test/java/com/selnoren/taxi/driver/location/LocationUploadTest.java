package com.selnoren.taxi.driver.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.utils.DriverStatus;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.driver.testing.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

/**
 * Jobs: location (LocationManager2 through the AMap LocationManagerProxy, fed by Android's location
 * manager; ACTION_LOCATION_CHANGED) and its upload in the heartbeat's cmd 8 frame over TCP.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LocationUploadTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void fixIsKeptBroadcastAndSentInTheHeartbeatFrame() throws Exception {
        Driver d = server.get().seedDriver("13800000061", "secret");
        Steps.loginAndKeep("13800000061", "secret");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // as MainActivity.onCreate resets the work state: the driver is off work, so a one-shot request runs
        ManagerRegistry.getInstance().dispatchLevel(DriverStatus.getWorkStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.909);
        fix.setLongitude(116.397);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        AMapLocation kept = App.getInstance2().getLocation();
        assertEquals(39.909, kept.getLatitude(), 1e-9);
        assertEquals(116.397, kept.getLongitude(), 1e-9);
        assertEquals("gps", kept.getProvider());
        boolean broadcast = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            broadcast |= "ACTION_LOCATION_CHANGED".equals(intent.getAction());
        }
        assertTrue("no ACTION_LOCATION_CHANGED", broadcast);

        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        try {
            // the fix goes up in BD09 (about +0.006 on both axes from AMap's GCJ-02)
            Steps.await("a heartbeat frame with the fix", () -> d.hasLocation());
            assertEquals(39.915, d.lat, 0.002);
            assertEquals(116.4035, d.lng, 0.002);
        } finally {
            service.destroy();
        }
    }
}
