package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.settings.SettingsTesting.login;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.RecordActivity;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Job: the order history (RecordActivity over the records table). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RecordTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static void record(String userId, String orderId) {
        ContentValues values = new ContentValues();
        values.put("type", 1);
        values.put("user_id", userId);
        values.put("order_id", orderId);
        values.put("from_loc", "Station");
        values.put("to_loc", "Airport");
        values.put("stime", System.currentTimeMillis());
        RecordsDao.insertRecord(RuntimeEnvironment.getApplication(), values);
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? -1 : adapter.getCount();
    }

    @Test
    public void listsOnlyTheDriversOwnOrders() {
        Driver d = server.get().seedDriver("13700137000", "pw1234");
        login(d.mob, d.pwd);
        record(d.did, "O1");
        record("D99", "O2");
        RecordActivity records = start(RecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.listview);
        await("the driver's one order", () -> rows(list) == 1);
        shadowOf(list).populateItems();
    }
}
