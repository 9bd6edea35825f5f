package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.activity.TravelingActivity;
import com.selnoren.taxi.driver.activity.navi.NavigateMapActivity;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Json;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/**
 * Jobs: passengers' orders pushed over the long connection show on the order
 * panel, the driver's grab (30003) wins one and opens the trip screen, where "passenger received"
 * finishes it (30005), each step a tap on a control that shows; a grab of an order another driver
 * already won is refused; an order that came during
 * a phone call shows once the call ends; two pushed orders are both spoken.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OrderGrabTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        OrdersTesting.stopCore();
    }

    /** On work, connected and located, the passenger places an order; returns it once the panel can grab it. */
    private Order orderOnPanel(Driver d, MainActivity main) {
        Order order = OrdersTesting.orderOnPanel(server.get(), d, main, OrdersTesting.westLakeOrder());
        assertEquals(1, order.pushedTo.size());
        return order;
    }

    @Test
    public void pushedOrderIsGrabbedAndFinishedOnTheTripScreen() {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000201");
        MainActivity main = OrdersTesting.onWork();
        Order order = orderOnPanel(d, main);
        server.get().placeOrder(Json.obj("name", "Second", "mob", "13900000001", "from", "Lingyin Temple",
                "flat", 30.2420, "flng", 120.1010, "to", "Airport", "price", 40));
        OrdersTesting.await("the second order on the panel", () -> OrdersTesting.grabButton(main, "Lingyin Temple") != null);

        // the card shows the fare with its number (rab_tee formats the price)
        assertEquals("Fare 25", ((TextView) OrdersTesting.card(main, "West Lake").findViewById(R.id.fee)).getText().toString());
        OrdersTesting.tap(OrdersTesting.grabButton(main, "West Lake"));
        OrdersTesting.awaitApp("grab answer", () -> order.driver == d);
        Intent trip = OrdersTesting.wonTrip(main, order);

        // auto guide is off: the trip screen shows the order; "passenger received"
        // finishes it with the evaluation 30005
        TravelingActivity traveling = Robolectric.buildActivity(TravelingActivity.class, trip).setup().get();
        OrdersTesting.await("the order on the trip screen", () -> "West Lake".contentEquals(
                ((TextView) traveling.findViewById(R.id.userPosition)).getText()));
        OrdersTesting.tap(traveling.findViewById(R.id.button_driver_received));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        if (confirm != null && confirm.isShowing()) {
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        OrdersTesting.awaitApp("evaluation", () -> order.state == Order.DONE);
        assertEquals(11, order.eval);
    }

    @Test
    public void grabOfOrderTakenByAnotherDriverIsRefused() {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000202");
        MainActivity main = OrdersTesting.onWork();
        Order order = orderOnPanel(d, main);
        Driver other = server.get().seedDriver("13800000203", "secret");
        server.get().orders().take(order, other);

        OrdersTesting.grabButton(main, "West Lake").performClick();

        OrdersTesting.awaitApp("refusal", () -> RuntimeEnvironment.getApplication()
                .getString(R.string.rabaction_grap_by_other_passenger).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(other, order.driver);
        assertNull(tripStarted(main));


        // the refusal leaves the driver free to grab the next order (30003)
        OrdersTesting.nextOrderGrabbed(server.get(), d, main);
    }

    @Test
    public void orderHeldDuringACallShowsWhenTheCallEnds() {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000204");
        OrdersTesting.onWork();
        OrdersTesting.connectedAndLocated(d);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000000");

        Order order = server.get().placeOrder(OrdersTesting.westLakeOrder());
        OrdersTesting.await("the order held", () -> PlayCenterMultiOrder.getInstance().copyOrders().stream()
                .anyMatch(o -> order.oid.equals(o.getOid())));
        assertTrue(PlayCenterMultiOrder.getInstance().getCountdowns().isEmpty());

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        OrdersTesting.await("the order on the panel", () -> PlayCenterMultiOrder.getInstance().getCountdowns().stream()
                .anyMatch(c -> order.oid.equals(c.getOrderInfo().getOid())));
    }

    @Test
    public void twoPushedOrdersAreBothSpoken() {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000205");
        OrdersTesting.onWork();
        OrdersTesting.connectedAndLocated(d);
        Order first = server.get().placeOrder(OrdersTesting.westLakeOrder());
        JsonObject fields = OrdersTesting.westLakeOrder();
        fields.addProperty("from", "Lingyin Temple");
        Order second = server.get().placeOrder(fields);

        // the play centre marks the order it is speaking (after the lead-in chime for the first)
        Set<String> spoken = new HashSet<String>();
        OrdersTesting.await("both orders spoken", () -> {
            for (OrderInfoCountDown shown : PlayCenterMultiOrder.getInstance().getCountdowns()) {
                if (shown.getOrderInfo().isPlaying()) {
                    spoken.add(shown.getOrderInfo().getOid());
                }
            }
            return spoken.contains(first.oid) && spoken.contains(second.oid);
        });
    }

    /** The trip screen the main screen opened (TravelingActivity, or navigation with auto guide on), else null. */
    private static Intent tripStarted(MainActivity main) {
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            String screen = next.getComponent() == null ? "" : next.getComponent().getClassName();
            if (screen.equals(TravelingActivity.class.getName()) || screen.equals(NavigateMapActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }
}
