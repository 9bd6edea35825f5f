package com.selnoren.taxi.driver.location;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.testing.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

/**
 * Job: LocationPoller. While the driver is on work, a position that has not changed between two
 * polls (30 s apart) counts as a lost GPS: location is stopped and requested again 2 s later.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LocationPollerTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void anUnchangedPositionOnWorkRestartsLocating() {
        server.get().seedDriver("13800000091", "secret");
        Steps.loginAndKeep("13800000091", "secret");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

        // the driver goes on work: level 1 starts the work state and the poller
        ManagerRegistry.getInstance().dispatchLevel(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        // the first poll keeps the position, the second finds it unchanged
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue("location was not stopped", locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("location was not requested again", locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
