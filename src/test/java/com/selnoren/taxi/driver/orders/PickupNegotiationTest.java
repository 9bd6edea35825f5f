package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.activity.TravelingActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Order;
import com.selnoren.taxi.server.OrderCommands;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Job: a grab of an order in pickup negotiation is answered 5000; the order panel counts down
 * while the server decides, and its outcome comes over the long connection (8015): the nearest
 * driver gets the trip, another driver is shown the winner's car, and the loser's next grab goes out.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PickupNegotiationTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        OrdersTesting.stopCore();
    }

    /** Grabs an order with a negotiation window of these seconds; returns it once the wait ring shows. */
    private Order grabInNegotiation(Driver d, MainActivity main, int wtime) {
        JsonObject fields = OrdersTesting.westLakeOrder();
        fields.addProperty("wtime", wtime);
        Order order = OrdersTesting.orderOnPanel(server.get(), d, main, fields);
        OrdersTesting.grabButton(main, "West Lake").performClick();
        OrdersTesting.awaitApp("wait ring", () -> main.findViewById(R.id.waitState).isShown());
        assertTrue(order.candidates.contains(d));
        return order;
    }

    @Test
    public void onlyGrabbingDriverGetsTheTripWhenTheWindowCloses() {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000501");
        MainActivity main = OrdersTesting.onWork();
        Order order = grabInNegotiation(d, main, 1);

        OrdersTesting.wonTrip(main, order);
        assertEquals(d, order.driver);
        assertEquals(Order.TAKEN, order.state);
    }

    @Test
    public void nearerDriverWinsAndThePanelShowsItsCar() {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000502");
        MainActivity main = OrdersTesting.onWork();
        Order order = grabInNegotiation(d, main, 3);
        Driver nearer = server.get().seedDriver("13800000503", "secret");
        nearer.lat = order.flat();
        nearer.lng = order.flng();
        assertEquals(OrderCommands.CODE_PICKUP_NEGOTIATION, OrderCommands.grab(server.get(), order, nearer).code);

        TextView carno = (TextView) main.findViewById(R.id.carno);
        OrdersTesting.awaitApp("winner's car", () -> carno.isShown() && carno.getText().toString().contains(nearer.lastcarno));
        main.findViewById(R.id.options).performClick();

        OrdersTesting.awaitApp("panel closed", () -> main.findViewById(R.id.features).getVisibility() == View.GONE);
        assertEquals(nearer, order.driver);
        assertNull(OrdersTesting.nextScreen(main, TravelingActivity.class));

        // the finished negotiation no longer holds the driver's next grab (30003)
        OrdersTesting.nextOrderGrabbed(server.get(), d, main);
    }
}
