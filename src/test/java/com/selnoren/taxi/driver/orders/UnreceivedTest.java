package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.UnReceiveResultActivity;
import com.selnoren.taxi.driver.activity.UnreceivedActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Order;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** Job: "passenger not received" on a taken order reports the chosen reason as its evaluation (30005). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UnreceivedTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        OrdersTesting.stopCore();
    }

    @Test
    public void chosenReasonIsReportedAndScreenCloses() {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000301");
        Order order = server.get().placeOrder("West Lake", 30.2750, 120.1560, "Railway Station", 25);
        server.get().orders().take(order, d);
        // as UnreceivedOrderController.openUnreceived starts it from the trip screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnreceivedActivity.class)
                .putExtra("KEY_OID", order.oid).putExtra("KEY_TYPE", 1);
        UnreceivedActivity screen = Robolectric.buildActivity(UnreceivedActivity.class, intent).setup().get();

        screen.findViewById(R.id.cn_negotation).performClick();
        screen.findViewById(R.id.button_driver_received).performClick();

        OrdersTesting.await("the report", () -> order.state == Order.DONE);
        assertEquals(6, order.eval);
        OrdersTesting.await("the screen to close", screen::isFinishing);
    }

    @Test
    public void chosenReasonStaysWhenThePhoneTurns() {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000302");
        Order order = server.get().placeOrder("West Lake", 30.2750, 120.1560, "Railway Station", 25);
        server.get().orders().take(order, d);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnreceivedActivity.class)
                .putExtra("KEY_OID", order.oid).putExtra("KEY_TYPE", 1);
        ActivityController<UnreceivedActivity> controller = Robolectric.buildActivity(UnreceivedActivity.class, intent).setup();
        controller.get().findViewById(R.id.cn_mistake).performClick();

        UnreceivedActivity screen = controller.recreate().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_mistake).getVisibility());
        screen.findViewById(R.id.button_driver_received).performClick();
        OrdersTesting.await("the report", () -> order.state == Order.DONE);
        assertEquals(13, order.eval);
    }

    @Test
    public void aRefusedReportIsToldAndTheScreenStays() {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000303");
        Order order = server.get().placeOrder("West Lake", 30.2750, 120.1560, "Railway Station", 25);
        server.get().orders().take(order, d);
        // the trip is finished meanwhile: the server takes no more reports on the order
        order.state = Order.DONE;
        String refused = RuntimeEnvironment.getApplication().getString(R.string.alert_comment_disable);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnReceiveResultActivity.class).putExtra("KEY_OID", order.oid);
        UnReceiveResultActivity result = Robolectric.buildActivity(UnReceiveResultActivity.class, intent).setup().get();
        int toasts = ShadowToast.shownToastCount();
        result.findViewById(R.id.negotationBtn).performClick();
        OrdersTesting.await("the answer", () -> result.isFinishing() || ShadowToast.shownToastCount() > toasts);
        assertFalse(result.isFinishing());
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        intent = new Intent(RuntimeEnvironment.getApplication(), UnreceivedActivity.class).putExtra("KEY_OID", order.oid).putExtra("KEY_TYPE", 1);
        UnreceivedActivity screen = Robolectric.buildActivity(UnreceivedActivity.class, intent).setup().get();
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(R.id.cn_negotation).performClick();
        screen.findViewById(R.id.button_driver_received).performClick();
        OrdersTesting.await("the answer", () -> screen.isFinishing() || ShadowToast.shownToastCount() > shown);
        assertFalse(screen.isFinishing());
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }
}
