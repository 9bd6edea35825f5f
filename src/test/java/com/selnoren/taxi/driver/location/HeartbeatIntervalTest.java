package com.selnoren.taxi.driver.location;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.WorkStateManager;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.driver.testing.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Job: heartbeat interval policy (util/HeartbeatManager, HeartbeatTask). Once on work
 * (ManagerRegistry.startAll), the location/work frame goes up at the server config's busy interval
 * (HB_BUSY_INTERVAL, default 10 s) while an order of the driver starts within 15 minutes (else the
 * free one, HB_FREE_INTERVAL).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HeartbeatIntervalTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void busyIntervalWhileAnOrderIsNear() throws Exception {
        Driver d = server.get().seedDriver("13800000064", "secret");
        d.work = Driver.WORK_ON;
        Steps.loginAndKeep("13800000064", "secret");
        // an order of the driver's that starts in 10 minutes
        ContentValues order = new ContentValues();
        order.put("type", 1);
        order.put("order_id", "O-HB-1");
        order.put("user_id", d.did);
        order.put("stime", System.currentTimeMillis() + 10 * 60 * 1000);
        order.put("created", System.currentTimeMillis());
        RecordsDao.insertRecord(App.getInstance2(), order);
        WorkStateManager work = (WorkStateManager) ManagerRegistry.getInstance().get("workstateManager");
        assertEquals(15000, work.getDuration());

        ManagerRegistry.getInstance().startAll();
        Steps.await("the heartbeat task", () -> work.getDuration() != 15000);
        assertEquals(10000, work.getDuration());
    }
}
