package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.activity.RabDetailActivity;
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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: a tap on an order card opens its detail, where the driver reports it as invalid (10102). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RabDetailTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        OrdersTesting.stopCore();
    }

    @Test
    public void cardOpensDetailWhereTheOrderIsReportedInvalid() {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000601");
        MainActivity main = OrdersTesting.onWork();
        // a booking three days ahead, whose detail shows its start date (DateUtil.formatDate)
        JsonObject booking = OrdersTesting.westLakeOrder();
        booking.addProperty("orderType", 1);
        booking.addProperty("stime", System.currentTimeMillis() + 3 * 24 * 3600 * 1000L);
        Order order = OrdersTesting.orderOnPanel(server.get(), d, main, booking);

        OrdersTesting.card(main, "West Lake").performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RabDetailActivity.class.getName(), detail.getComponent().getClassName());
        RabDetailActivity screen = Robolectric.buildActivity(RabDetailActivity.class, detail).setup().get();
        assertEquals("West Lake", ((TextView) screen.findViewById(R.id.rabview).findViewById(R.id.from)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.rabview).findViewById(R.id.stime)).getText().toString()
                .matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        screen.findViewById(R.id.reportJokeRab).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        OrdersTesting.awaitApp("report answer", screen::isFinishing);
        assertEquals(order.oid, server.get().requests(10102).get(0).getAsJsonObject("request").get("oid").getAsString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_inform_dialog), ShadowToast.getTextOfLatestToast());
    }
}
