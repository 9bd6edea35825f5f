package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.settings.SettingsTesting.login;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.RecordActivity;
import com.selnoren.taxi.driver.db.DriverDbHelper;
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

import java.util.TimeZone;

/** Job: the order history (RecordActivity over the records table). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RecordTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static void record(String userId, String orderId) {
        record(userId, orderId, System.currentTimeMillis());
    }

    private static void record(String userId, String orderId, long time) {
        ContentValues values = new ContentValues();
        values.put("type", 1);
        values.put("user_id", userId);
        values.put("order_id", orderId);
        values.put("from_loc", "Station");
        values.put("to_loc", "Airport");
        values.put("stime", time);
        values.put("created", time);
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

    /** An order that an old version of the app stored (database version 3) is still listed after the app upgrades. */
    @Test
    public void listsOrdersStoredBeforeAnUpgrade() {
        Driver d = server.get().seedDriver("13700137000", "pw1234");
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("driver.db", 0, null);
        for (String table : new String[]{"records", "channel_talk_msg", "task", "picktask"}) {
            old.execSQL("DROP TABLE " + table);
        }
        old.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY,type INTEGER,order_type INTEGER,order_id TEXT,"
                + "user_id TEXT,target_uid TEXT,consume INTEGER,balance INTEGER,name TEXT,level INTEGER,lbr INTEGER,"
                + "mobile INTEGER,from_loc TEXT,to_loc TEXT,lat DOUBLE,lng DOUBLE,car_polling INTEGER,tip INTEGER,"
                + "evaluate INTEGER,newmsg_count INTEGER,created INTEGER,updated INTEGER,stime INTEGER,source TEXT)");
        old.execSQL("INSERT INTO records (type,user_id,order_id,from_loc,to_loc,stime) VALUES (1,?,'O1','Station','Airport',?)",
                new Object[]{d.did, System.currentTimeMillis()});
        old.setVersion(3);
        old.close();
        DriverDbHelper upgrade = new DriverDbHelper(RuntimeEnvironment.getApplication());
        upgrade.getWritableDatabase();
        upgrade.close();

        login(d.mob, d.pwd);
        RecordActivity records = start(RecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.listview);
        await("the order stored before the upgrade", () -> rows(list) == 1);
    }

    /** Two orders of one day in the driver's time zone, either side of midnight UTC, share one date header. */
    @Test
    public void ordersOfOneLocalDayShareTheirDateHeader() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            Driver d = server.get().seedDriver("13700137000", "pw1234");
            login(d.mob, d.pwd);
            long midnightUtc = 1797465600000L; // 2026-12-17 00:00 UTC, 08:00 in Shanghai
            record(d.did, "O1", midnightUtc - 30 * 60 * 1000);
            record(d.did, "O2", midnightUtc + 30 * 60 * 1000);
            RecordActivity records = start(RecordActivity.class);
            ListView list = (ListView) records.findViewById(R.id.listview);
            await("the driver's two orders", () -> rows(list) == 2);
            ListAdapter adapter = list.getAdapter();
            assertEquals(View.VISIBLE, adapter.getView(0, null, list).findViewById(R.id.timeLine).getVisibility());
            assertEquals(View.GONE, adapter.getView(1, null, list).findViewById(R.id.timeLine).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
