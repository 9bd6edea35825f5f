package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.OrderDetailActivity;
import com.selnoren.taxi.driver.activity.TravelingActivity;
import com.selnoren.taxi.driver.activity.UnreceivedActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Order;
import com.selnoren.taxi.server.OrderCommands;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: the passenger's side of a taken order comes over the long connection and reaches the
 * order screens: a cancel opens "passenger not received" on the trip screen, a payment and an
 * evaluation show on the order detail.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PassengerPushTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        OrdersTesting.stopCore();
    }

    /** The driver, connected, has taken a passenger's order; returns its record. */
    private Uri takenOrder(Driver d, Order order) {
        OrdersTesting.await("the TCP login", () -> d.link != null && d.link.driver() == d);
        server.get().orders().take(order, d);
        return OrdersTesting.takenRecord(d, order);
    }

    @Test
    public void cancelOpensUnreceivedOnTheTripScreen() {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000901");
        Order order = server.get().placeOrder("West Lake", 30.2750, 120.1560, "Railway Station", 25);
        Uri record = takenOrder(d, order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelingActivity.class)
                .putExtra(TravelingActivity.KEY_URI, record.toString());
        TravelingActivity screen = Robolectric.buildActivity(TravelingActivity.class, intent).setup().get();
        OrdersTesting.await("the order on the trip screen", () -> "West Lake".contentEquals(
                ((TextView) screen.findViewById(R.id.userPosition)).getText()));

        assertTrue(OrderCommands.cancelTaken(server.get(), order));

        OrdersTesting.awaitApp("the unreceived screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent unreceived = shadowOf(screen).getNextStartedActivity();
        assertEquals(UnreceivedActivity.class.getName(), unreceived.getComponent().getClassName());
        assertEquals(order.oid, unreceived.getStringExtra("KEY_OID"));
        assertEquals(2, unreceived.getIntExtra("KEY_TYPE", 0));

        // the driver reports why the trip did not happen; the cancelled order takes the reason
        UnreceivedActivity report = Robolectric.buildActivity(UnreceivedActivity.class, unreceived).setup().get();
        int toasts = ShadowToast.shownToastCount();
        report.findViewById(R.id.cn_negotation).performClick();
        report.findViewById(R.id.button_driver_received).performClick();
        OrdersTesting.awaitApp("the answer", () -> report.isFinishing() || ShadowToast.shownToastCount() > toasts);
        assertTrue(report.isFinishing());
        assertEquals(6, order.eval);
        assertEquals(Order.CANCELLED, order.state);
    }

    @Test
    public void paymentAndEvaluationShowOnTheOrderDetail() {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000902");
        Order order = server.get().placeOrder("West Lake", 30.2750, 120.1560, "Railway Station", 25);
        Uri record = takenOrder(d, order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("KEY_URI", record.toString());
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        OrdersTesting.await("the order", () -> "West Lake".contentEquals(((TextView) screen.findViewById(R.id.from)).getText()));

        assertTrue(OrderCommands.pay(server.get(), order, 25, 1));
        TextView notice = (TextView) screen.findViewById(R.id.noticeMessage);
        OrdersTesting.awaitApp("the payment", () -> notice.isShown() && notice.getText().toString().contains("25"));

        assertTrue(OrderCommands.passengerEval(server.get(), order, 2, "Friendly driver"));
        OrdersTesting.awaitApp("the evaluation", () -> shows(screen.findViewById(R.id.passeager_comment), "Friendly driver"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
