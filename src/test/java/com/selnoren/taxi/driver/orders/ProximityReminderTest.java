package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.util.LocationManager2;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Json;
import com.selnoren.taxi.server.Order;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Job: near the passenger of a taken order around its start time, the app reports the distance (40028). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProximityReminderTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        OrdersTesting.stopCore();
    }

    @Test
    public void distanceToNearPassengerIsReported() throws InterruptedException {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000701");
        OrdersTesting.locationFix(30.2741, 120.1551);
        LocationManager2 location = (LocationManager2) ManagerRegistry.getInstance().get("LocationManager");
        OrdersTesting.await("a location fix", () -> location.locationReceived);
        AMapLocation here = App.getInstance2().getLocation();
        // the passenger waits about 100 m north of the car, starting now
        Order order = server.get().placeOrder("West Lake", here.getLatitude() + 0.0009, here.getLongitude(), "Railway Station", 25);
        server.get().orders().take(order, d);
        OrdersTesting.takenRecord(d, order);

        // the checker runs every 30 s from the session's start; its next run, started afresh
        App.getInstance2().stopLocationTimer();
        App.getInstance2().startLocationTimer();

        JsonObject report = server.get().awaitRequest(40028, 60000);
        assertNotNull("the distance report", report);
        JsonObject request = report.getAsJsonObject("request");
        assertEquals(order.oid, Json.str(request, "oid"));
        assertEquals(d.did, Json.str(request, "did"));
        double distance = Json.dbl(request, "dis", -1);
        assertTrue("distance " + distance, distance > 50 && distance < 300);
    }
}
