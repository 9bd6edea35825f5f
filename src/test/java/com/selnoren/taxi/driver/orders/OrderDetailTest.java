package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.OrderDetailActivity;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Job: the order detail screen shows a taken order from the records table. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OrderDetailTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        OrdersTesting.stopCore();
    }

    @Test
    public void takenOrderIsShownFromItsRecord() {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000401");
        // the record as RabOrderHandler stores a won order
        ContentValues values = new ContentValues();
        values.put("type", 1);
        values.put("order_type", 0);
        values.put("order_id", "O77");
        values.put("user_id", d.did);
        values.put("target_uid", "P77");
        values.put("from_loc", "West Lake");
        values.put("to_loc", "Railway Station");
        values.put("tip", 25);
        values.put("created", System.currentTimeMillis());
        values.put("stime", System.currentTimeMillis());
        values.put("evaluate", 0);
        Uri record = RecordsDao.insertRecord(RuntimeEnvironment.getApplication(), values);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("KEY_URI", record.toString());

        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();

        OrdersTesting.await("the order", () -> "West Lake".contentEquals(((TextView) screen.findViewById(R.id.from)).getText()));
        assertEquals("Railway Station", ((TextView) screen.findViewById(R.id.to)).getText().toString());
        assertFalse(screen.isFinishing());
    }
}
