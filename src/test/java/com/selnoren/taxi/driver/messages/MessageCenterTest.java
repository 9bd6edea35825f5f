package com.selnoren.taxi.driver.messages;

import static com.selnoren.taxi.driver.testing.Steps.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MessageCenterActivity;
import com.selnoren.taxi.driver.activity.NoticeMessageActivity;
import com.selnoren.taxi.driver.db.MessageCenterColumns;
import com.selnoren.taxi.driver.db.MessageCenterDao;
import com.selnoren.taxi.driver.domain.messagecenter.MessageCenterDomain;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.webkits.WebBinder;
import com.selnoren.taxi.driver.testing.Steps;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Json;
import com.selnoren.taxi.server.MessageCommands;
import com.selnoren.taxi.server.TaxiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Jobs: the message centre, and the web page of a message shown in the notice layer. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** A web notice pushed over TCP, as NoiceCenterHandler keeps it in the message centre (type 4, the notice as JSON). */
    private static void pushNotice(TaxiServer server, Driver d) throws InterruptedException {
        ServiceController<CoreService> service = MessagesTesting.linkedCoreService(server, d);
        try {
            MessageCommands.pushNotice(server, d, Json.obj("sid", "n1", "sver", 1, "msgtype", 0, "deadline", 60,
                    "title", "Airport queue open", "tocent", 1, "centinfo", Json.obj("desc", ""), "visutype", 1,
                    "subinfo", Json.obj("url", "msg/detail.htm", "reqvalid", 1, "btns", new JsonArray())));
            Steps.await("the message centre entry",
                    () -> MessageCenterDao.countUnread(RuntimeEnvironment.getApplication()) == 1);
        } finally {
            service.destroy();
        }
    }

    /**
     * The message centre (as the menu opens it) lists the stored message; tapping it marks it read and shows
     * its page in the notice layer, whose JS gets the message data through webBinder.
     */
    @Test
    public void messageCentreListsMessageAndShowsItsPage() throws InterruptedException {
        pushNotice(server.get(), loggedIn(server.get()));
        Context app = RuntimeEnvironment.getApplication();

        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        MessageCenterActivity.launch(menu);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        Steps.await("the stored message", () -> ((ListView) centre.findViewById(R.id.list)).getAdapter() != null
                && ((ListView) centre.findViewById(R.id.list)).getAdapter().getCount() == 1);
        ListView list = (ListView) centre.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Airport queue open", ((TextView) row.findViewById(R.id.message_title)).getText().toString());

        shadowOf(list).performItemClick(0);
        assertEquals(0, MessageCenterDao.countUnread(app));
        Intent shown = shadowOf(centre).getNextStartedActivity();
        assertEquals(NoticeMessageActivity.class.getName(), shown.getComponent().getClassName());

        NoticeMessageActivity notice = Robolectric.buildActivity(NoticeMessageActivity.class, shown).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) notice.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl(),
                shadowOf(page).getLastLoadedUrl().contains("/taxi/web/d/msg/detail.htm"));
        WebBinder binder = (WebBinder) shadowOf(page).getJavascriptInterface("webBinder");
        binder.invoke("com.driver.ui.button.config", "{\"label\":\"Share\"}", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Share", ((TextView) notice.findViewById(R.id.title_right_btn)).getText().toString());
        assertEquals("javascript:JWebBinder.onResponse('1','com.driver.ui.button.config','{\"code\":0}')",
                shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Opening the message centre trims the driver's messages to the 50 newest; what another driver left on the device
     * stays.
     */
    @Test
    public void messageCentreKeepsTheFiftyNewestAndOtherDriversMessages() {
        Driver d = loggedIn(server.get());
        Context app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        MessageCenterDomain other = new MessageCenterDomain();
        other.setViewTitle("Another driver's message");
        other.setMsgCreteTime(now - 7_200_000L);
        MessageCenterDao.insertMessageForDid(other, "D99", app);
        for (int i = 1; i <= 60; i++) {
            MessageCenterDomain message = new MessageCenterDomain();
            message.setViewTitle("Message " + i);
            message.setMsgCreteTime(now - (61 - i) * 60_000L);
            MessageCenterDao.insertMessageForDid(message, d.did, app);
        }

        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        MessageCenterActivity.launch(menu);
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.list);
        Steps.await("the stored messages", () -> list.getAdapter() != null);
        assertEquals(50, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Message 60", ((TextView) row.findViewById(R.id.message_title)).getText().toString());
        try (Cursor others = app.getContentResolver().query(MessageCenterColumns.CONTENT_URI, null, "did=?",
                new String[]{"D99"}, null)) {
            assertEquals(1, others.getCount());
        }
    }
}
