package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.PushListActivity;
import com.selnoren.taxi.driver.activity.TravelingActivity;
import com.selnoren.taxi.driver.db.OrderRecordDao;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.service.imps.OrderManager;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.testing.Steps;
import com.selnoren.taxi.driver.util.order.OrderTypeCodes;
import com.selnoren.taxi.driver.view.OrderListView;
import com.selnoren.taxi.event.EventManager;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Json;
import com.selnoren.taxi.server.Order;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The order list screen (PushListActivity), opened on work after a login: it lists the orders pushed over the
 * long connection, and its grab button wins one (30003), which opens the trip; its list of the orders around
 * shows the one still open (30002) and refuses a second refresh at once.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp")
public class PushListTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        Steps.closeOpened(); // the screens unregister from OrderManager, stop their timers
        OrdersTesting.stopCore();
    }

    /** The order list, on work and located, with the two orders the passengers placed on it. */
    static PushListActivity listWithTwoOrders(ServerRule server, String mob) {
        Driver d = OrdersTesting.loggedIn(server.get(), mob);
        // the order lists are the process's: a new driver's list starts empty
        OrderManager.getInstance().getCountdowns().clear();
        OrderManager.getInstance().getShowingCountdowns().clear();
        OrderManager.getInstance().clearOrders(OrderTypeCodes.RESERVE_DISTANCE);
        OrderManager.getInstance().clearOrders(OrderTypeCodes.RESERVE_TIME);
        PushListActivity list = Steps.open(new Intent(RuntimeEnvironment.getApplication(), PushListActivity.class));
        OrdersTesting.connectedAndLocated(d);
        // the screen put the driver on work; the long connection's frames (cmd 8) tell the server so
        OrdersTesting.await("the driver on work at the server", () -> d.work == Driver.WORK_ON);
        server.get().placeOrder(OrdersTesting.westLakeOrder());
        server.get().placeOrder(Json.obj("name", "Second", "mob", "13900000001", "from", "Drum Tower", "flat", 30.2800,
                "flng", 120.1600, "to", "Airport", "price", 60));
        OrdersTesting.awaitApp("both orders listed", () -> row(list, "West Lake") != null && row(list, "Drum Tower") != null);
        return list;
    }

    /** The list's row that shows the order from this place, else null. */
    static View row(PushListActivity list, String from) {
        ViewGroup rows = (OrderListView) list.findViewById(R.id.listview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (from.contentEquals(((TextView) row.findViewById(R.id.order_item_from)).getText())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void listsTwoPushedOrdersAndGrabsOne() {
        PushListActivity list = listWithTwoOrders(server, "13800000401");
        Order westLake = server.get().orders().all().stream()
                .filter(o -> "West Lake".equals(Json.str(o.fields, "from"))).findFirst().get();

        row(list, "West Lake").findViewById(R.id.rl_rab_btn).performClick();

        OrdersTesting.awaitApp("the trip screen", () -> OrdersTesting.nextScreen(list, TravelingActivity.class) != null);
        assertEquals("13800000401", westLake.driver.mob);
        OrdersTesting.awaitApp("the grabbed order off the list", () -> row(list, "West Lake") == null);

        // the orders around, by distance (30002): the one still open; a second refresh at once is refused
        ListView around = (ListView) list.findViewById(R.id.pushlist_datehall);
        list.findViewById(R.id.pushlist_sort_distance).performClick();
        OrdersTesting.awaitApp("the open order around", () -> around.getCount() == 1
                && "Drum Tower".equals(((OrderInfo) around.getItemAtPosition(0)).getFrom()));
        list.findViewById(R.id.pushlist_sort_distance).performClick();
        assertEquals(list.getString(R.string.pushlistactivity_refresh_too_fast), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.get().requests(30002).size());
    }

    @Test
    public void grabsAReserveOrderFromTheOrdersAround() {
        // placed while no driver works: never pushed, only listed around (30002)
        Order reserve = server.get().placeOrder(Json.obj("name", "Third", "mob", "13900000002", "from", "Leifeng Pagoda",
                "flat", 30.2310, "flng", 120.1490, "to", "Museum", "price", 40, "orderType", 1));
        PushListActivity list = listWithTwoOrders(server, "13800000402");
        ListView around = (ListView) list.findViewById(R.id.pushlist_datehall);
        list.findViewById(R.id.pushlist_sort_distance).performClick();
        OrdersTesting.awaitApp("the reserve order around", () -> around.getCount() == 3);
        int last = around.getCount() - 1;
        assertEquals("Leifeng Pagoda", ((OrderInfo) around.getItemAtPosition(last)).getFrom());
        around.getAdapter().getView(last, null, around).findViewById(R.id.rl_rab_btn).performClick();

        Intent[] trip = new Intent[1];
        OrdersTesting.awaitApp("the reserve order's trip screen", () -> (trip[0] = OrdersTesting.nextScreen(list, TravelingActivity.class)) != null);
        assertEquals("13800000402", reserve.driver.mob);
        // stored as a main-screen win is: its locker row (which reopens an unfinished trip) and a booking's reminders
        String record = Uri.parse(trip[0].getStringExtra(TravelingActivity.KEY_URI)).getLastPathSegment();
        assertNotNull(OrderRecordDao.findOrderRecord(list, Integer.parseInt(record)));
    }

    @Test
    public void rowsShowTheGrabCountdownSeconds() {
        PushListActivity list = listWithTwoOrders(server, "13800000403");
        // the order player's countdown ticks (the looper's clock moves): the rows show the seconds left
        OrdersTesting.await("a row's countdown seconds", () -> ((TextView) row(list, "West Lake")
                .findViewById(R.id.order_item_countdown)).getText().toString().matches("[1-9][0-9]*s"));
    }

    @Test
    public void aClosedListIsNotReThemedByTheNightModeSwitch() {
        OrdersTesting.loggedIn(server.get(), "13800000404");
        PushListActivity list = Steps.open(new Intent(RuntimeEnvironment.getApplication(), PushListActivity.class));
        View root = list.findViewById(R.id.root_panel);
        Drawable day = root.getBackground();
        Steps.closeOpened();
        EventManager.getInstance().notifyNightMode(1); // as the settings screen's night mode switch does
        assertSame("the closed list re-themed", day, root.getBackground());
    }
}
