package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ListView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.RecordActivity;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.view.PullToRefreshListView;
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

/** Job: pulling the order records list syncs the driver's orders from the server (32001) into the records table. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RecordSyncTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        OrdersTesting.stopCore();
    }

    @Test
    public void pulledListShowsTheDriversFinishedOrder() throws InterruptedException {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000801");
        Order order = server.get().placeOrder("West Lake", 30.2750, 120.1560, "Railway Station", 25);
        server.get().orders().take(order, d);
        order.state = Order.DONE;
        order.eval = 11;
        RecordActivity screen = Robolectric.buildActivity(RecordActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);

        ((PullToRefreshListView) list).refresh();

        assertTrue("the records query", server.get().awaitRequest(32001, 60000) != null);
        OrdersTesting.await("the synced record in the list", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        Cursor record = RecordsDao.queryRecords(RuntimeEnvironment.getApplication(), new String[]{"from_loc", "evaluate"},
                "user_id=? and order_id=?", new String[]{d.did, order.oid}, null);
        assertTrue(record.moveToFirst());
        assertEquals("West Lake", record.getString(0));
        assertEquals(11, record.getInt(1));
        record.close();
    }
}
