package com.selnoren.taxi.driver.messages;

import static com.selnoren.taxi.driver.messages.MessagesTesting.await;
import static com.selnoren.taxi.driver.messages.MessagesTesting.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.db.MessageCenterDao;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Json;
import com.selnoren.taxi.server.MessageCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;


/** Job G.4: a notice pushed over TCP is acknowledged over TCP and kept in the message centre (NoiceCenterHandler). */
@RunWith(RobolectricTestRunner.class)
public class PushedNoticeTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void pushedNoticeIsAcknowledgedAndKeptInTheMessageCentre() throws Exception {
        Driver d = loggedIn(server.get());
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        try {
            // the main screen binds the app to the service (App.onSessionCleared); acks go through that binder
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class), service.get().onBind(new Intent()));
            App.getInstance2().onSessionCleared();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull("no TCP login", server.get().awaitFrame(4, 15000));
            await("the driver bound to the TCP link", () -> d.link != null);

            JsonObject notice = Json.obj("sid", "n9", "sver", 1, "msgtype", 0, "deadline", 30, "title", "Airport queue open",
                    "tocent", 1, "centinfo", Json.obj("desc", "Terminal 2"), "visutype", 3,
                    "subinfo", Json.obj("msgbody", "Terminal 2 is taking cars",
                            "btn", Json.obj("text", "View", "action", Json.obj("actype", 2, "url", "20"))));
            MessageCommands.pushNotice(server.get(), d, notice);

            MessageCommands.Notices notices = server.get().store(MessageCommands.Notices.class);
            await("the acknowledgement", () -> notices.acked.contains("n9"));
            await("the message centre entry", () -> MessageCenterDao.queryMessages(RuntimeEnvironment.getApplication()).size() == 1);
            assertEquals("Airport queue open",
                    MessageCenterDao.queryMessages(RuntimeEnvironment.getApplication()).get(0).getViewTitle());
        } finally {
            service.destroy();
        }
    }
}
