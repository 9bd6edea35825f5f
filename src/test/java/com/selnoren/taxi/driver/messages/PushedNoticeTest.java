package com.selnoren.taxi.driver.messages;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.messages.MessagesTesting.linkedCoreService;
import static com.selnoren.taxi.driver.testing.Steps.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.activity.MessageCenterActivity;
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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * Job: a notice pushed over TCP to the driver on the main screen is acknowledged over TCP, kept in the message
 * centre (NoiceCenterHandler) and popped up on the screen's notice layer (MessageManager, NoticePresenter); the
 * pop-up's button opens the screen of its policy id (PolicyDispatcher).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PushedNoticeTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void pushedNoticeIsAcknowledgedKeptPoppedUpAndRoutedByItsPolicy() throws Exception {
        Driver d = loggedIn(server.get());
        ServiceController<CoreService> service = linkedCoreService(server.get(), d);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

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
            await("the pop-up", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog popUp = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(popUp.isShowing());
            assertEquals("Airport queue open", shadowOf(popUp).getTitle().toString());

            // its button's policy (page 20, "noticecenter") opens the message centre
            while (shadowOf(main).getNextStartedActivity() != null) {
            }
            popUp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(MessageCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            service.destroy();
        }
    }
}
