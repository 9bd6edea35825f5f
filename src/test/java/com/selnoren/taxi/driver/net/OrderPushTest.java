package com.selnoren.taxi.driver.net;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.util.LocationManager2;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Order;
import com.selnoren.taxi.driver.testing.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Job: an order a passenger places is pushed over the TCP connection and reaches the order play centre. */
@RunWith(RobolectricTestRunner.class)
public class OrderPushTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void pushedOrderReachesThePlayCentre() throws Exception {
        Driver d = server.get().seedDriver("13800000003", "secret");
        UserInfo user = Steps.loginAndKeep("13800000003", "secret");
        // on work, as OnworkFragment keeps it, and on work on the server (as 40001 leaves it)
        user.getDriverInfo().setWork(1);
        App.getInstance2().saveUserInfo(user);
        d.work = Driver.WORK_ON;

        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        try {
            Steps.await("the driver bound to the TCP link", () -> d.link != null && d.link.driver() == d);
            PlayCenterMultiOrder playCenter = PlayCenterMultiOrder.getInstance();
            assertNotNull(playCenter);
            playCenter.enableDispatch();
            // a location fix has arrived
            ((LocationManager2) ManagerRegistry.getInstance().get("LocationManager")).locationReceived = true;

            Order order = server.get().placeOrder("Airport", 39.9, 116.4, "Station", 30);

            assertTrue(order.pushedTo.contains(d.did));
            Steps.await("the pushed order in the play centre",
                    () -> playCenter.copyOrders().stream().anyMatch(o -> order.oid.equals(o.getOid())));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void noOrderIsPushedToADriverOffWork() throws Exception {
        Driver d = server.get().seedDriver("13800000004", "secret");
        Steps.loginAndKeep("13800000004", "secret"); // off work in the app (work 2)
        d.work = Driver.WORK_ON; // the server still has the driver on work

        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        try {
            Steps.await("the off-work state of the heartbeat (cmd 8)", () -> d.work == Driver.WORK_OFF);
            Order order = server.get().placeOrder("Airport", 39.9, 116.4, "Station", 30);
            assertTrue(order.pushedTo.isEmpty());
        } finally {
            service.destroy();
        }
    }
}
