package com.selnoren.taxi.driver.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.TcpLink;
import com.selnoren.taxi.driver.testing.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Job: CoreService opens the TCP long connection, logs in (cmd 4) and reports location/work (cmd 8). */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTcpTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void coreServiceLogsInOnTcpAndSendsLocationFrames() throws Exception {
        Driver d = server.get().seedDriver("13800000002", "secret");
        UserInfo user = Steps.loginAndKeep("13800000002", "secret");

        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        try {
            JsonObject login = server.get().awaitFrame(4, 15000);
            assertNotNull("no TCP login", login);
            JsonObject request = login.getAsJsonObject("request");
            assertEquals(user.getIdx(), request.get("idx").getAsInt());
            assertEquals(d.token, request.get("tkn").getAsString());

            Steps.await("the driver bound to the TCP link", () -> d.link != null && d.link.driver() == d);
            // the heartbeat's location/work frame: no fix yet, driver off work
            Steps.await("a heartbeat frame", () -> server.get().frames(8).stream().anyMatch(
                    f -> f.get("la").getAsDouble() == -888888 && f.get("i").getAsInt() == d.idx && f.get("work").getAsInt() == 2));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void reconnectsAndLogsInAgainWhenTheServerDropsTheLink() throws Exception {
        Driver d = server.get().seedDriver("13800000004", "secret");
        Steps.loginAndKeep("13800000004", "secret");

        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        try {
            Steps.await("the driver bound to the TCP link", () -> d.link != null);
            TcpLink first = d.link;
            first.close();

            Steps.await("a new TCP login", () -> d.link != null && d.link != first);
            assertEquals(2, server.get().frames(4).size());
        } finally {
            service.destroy();
        }
    }
}
