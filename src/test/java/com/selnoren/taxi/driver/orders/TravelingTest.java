package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.TravelingActivity;
import com.selnoren.taxi.driver.activity.navi.NavigateMapActivity;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.util.LocationManager2;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driverchat.stages.MainStage;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Order;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Job: the trip screen of a taken order asks for the passenger's location (70016) and offers
 * calling the passenger, the order chat and turn-by-turn navigation.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TravelingTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        OrdersTesting.stopCore();
    }

    @Test
    public void tripScreenLocatesPassengerAndOffersCallChatAndNavigation() throws InterruptedException {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000601");
        OrdersTesting.locationFix(30.2741, 120.1551);
        Order order = server.get().placeOrder("West Lake", 30.2750, 120.1560, "Railway Station", 25);
        server.get().orders().take(order, d);
        // the record as RabOrderHandler stores a won order; the trip screen opens on it (startTraveling)
        Uri record = OrdersTesting.takenRecord(d, order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelingActivity.class)
                .putExtra(TravelingActivity.KEY_URI, record.toString());
        TravelingActivity screen = Robolectric.buildActivity(TravelingActivity.class, intent).setup().get();
        OrdersTesting.await("the order on the trip screen", () -> "West Lake".contentEquals(
                ((TextView) screen.findViewById(R.id.userPosition)).getText()));

        JsonObject located = server.get().awaitRequest(70016, 60000);
        assertNotNull("the passenger location query", located);
        assertEquals(order.oid, located.getAsJsonObject("request").get("oid").getAsString());

        screen.findViewById(R.id.callBtn).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals("tel:13900000000", call.getDataString());

        screen.findViewById(R.id.btn_guide).performClick();
        Intent navigation = shadowOf(screen).getNextStartedActivity();
        assertEquals(NavigateMapActivity.class.getName(), navigation.getComponent().getClassName());

        // the order chat: the chat plug-in (started through PluginManagerService) or the built-in chat stage
        screen.findViewById(R.id.messageBtn).performClick();
        Intent chat;
        do {
            chat = shadowOf(screen).getNextStartedService();
        } while (chat != null && !"CMD_START_PLUGIN".equals(chat.getAction()));
        if (chat == null) {
            chat = shadowOf(screen).getNextStartedActivity();
            assertEquals(MainStage.class.getName(), chat.getComponent().getClassName());
        }
        assertEquals(chat.toString(), record.toString(), chat.getStringExtra("uri"));
    }

    @Test
    public void aClosedTripScreenLeavesTheSharedLocationManager() throws ReflectiveOperationException {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000602");
        OrdersTesting.locationFix(30.2741, 120.1551);
        Order order = server.get().placeOrder("West Lake", 30.2750, 120.1560, "Railway Station", 25);
        server.get().orders().take(order, d);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelingActivity.class)
                .putExtra(TravelingActivity.KEY_URI, OrdersTesting.takenRecord(d, order).toString());
        Field field = LocationManager2.class.getDeclaredField("locationListeners");
        field.setAccessible(true);
        Collection<?> listeners = (Collection<?>) field.get(ManagerRegistry.getInstance().get("LocationManager"));
        int before = listeners.size();
        Robolectric.buildActivity(TravelingActivity.class, intent).setup().pause().stop().destroy();
        assertEquals("listeners left by the closed trip screen", before, listeners.size());
    }
}
