package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.settings.SettingsTesting.login;
import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.nextStarted;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static com.selnoren.taxi.driver.testing.Steps.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.CustomerServiceActivity;
import com.selnoren.taxi.driver.activity.OnlineServiceActivity;
import com.selnoren.taxi.driver.business.messages.action.PolicyDispatcher;
import com.selnoren.taxi.driver.db.ChatSmsContract;
import com.selnoren.taxi.driver.db.ChatSmsDao;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.db.RecordsTable;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.ChatCommands;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Json;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job: customer service (CustomerServiceActivity's actions lead to OnlineServiceActivity, 40030; the driver's
 * messages go to the server as forms with the question type).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CustomerServiceTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The driver's customer-service record, which the login stores (App.onUserUpdated) and the assistant hub hands on. */
    private static Uri serviceRecord() {
        try (Cursor c = RecordsDao.queryRecords(RuntimeEnvironment.getApplication(), null, "order_id='assist'", null, null)) {
            assertTrue(c.moveToFirst());
            return ContentUris.withAppendedId(RecordsTable.CONTENT_URI, c.getLong(c.getColumnIndex("_id")));
        }
    }

    /** Logs the driver in and opens the complaint chat on the driver's service record, as the menu's complaint does. */
    private static OnlineServiceActivity openServiceChat(Driver d) {
        login(d.mob, d.pwd);
        OnlineServiceActivity chat = Robolectric.buildActivity(OnlineServiceActivity.class,
                new Intent("com.selnoren.taxi.driver.action.REPORT_COMPLAINT", serviceRecord())).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the upload channel opens
        return chat;
    }

    /** The input bar below the chat's list (the list's footer, chat_msg_foot, holds views of the same ids). */
    private static View inputBar(OnlineServiceActivity chat) {
        ViewGroup screen = (ViewGroup) chat.findViewById(R.id.list_view).getParent();
        return screen.getChildAt(screen.getChildCount() - 1);
    }

    @Test
    public void complaintOpensTheOnlineServiceForComplaints() throws Exception {
        Driver d = server.get().seedDriver("13700137000", "pw1234");
        login(d.mob, d.pwd);
        CustomerServiceActivity menu = start(new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class)
                .setData(serviceRecord()));
        button(menu.getWindow().getDecorView(), "Complaint").performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals("com.selnoren.taxi.driver.action.REPORT_COMPLAINT", intent.getAction());
        // resolved as the system resolves it, with the record's type from its provider
        assertEquals(OnlineServiceActivity.class.getName(), menu.getPackageManager().resolveActivity(
                new Intent(intent).setDataAndType(intent.getData(), intent.resolveType(menu)), 0).activityInfo.name);

        // a picture the driver sent earlier, in the service chat's thread (the "assist" record the login keeps)
        ContentValues picture = new ContentValues();
        picture.put("user_id", d.did);
        picture.put("order_id", "assist");
        picture.put("source", 4);
        picture.put("type", 3);
        picture.put("status", 2);
        picture.put("content", "/sdcard/none.jpg");
        picture.put("created", System.currentTimeMillis());
        ChatSmsDao.insertChatSms(picture, RuntimeEnvironment.getApplication());

        OnlineServiceActivity chat = Robolectric.buildActivity(OnlineServiceActivity.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.list_view);
        boolean pictureShown = false;
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            pictureShown |= list.getAdapter().getView(i, null, list).findViewById(R.id.msg_content) instanceof ImageView;
        }
        assertTrue("the picture row", pictureShown);
        assertNotNull(server.get().awaitRequest(40030, 10000));
        assertEquals(4, Json.num(server.get().requests(40030).get(0).getAsJsonObject("request"), "qtype", 0));

        // page 18 ("online", from a notice or a web page) opens the chat with no record: the same thread shows
        new PolicyDispatcher(menu).dispatchPolicy(2, "online", null, null);
        OnlineServiceActivity online = Robolectric.buildActivity(OnlineServiceActivity.class,
                nextStarted(menu, OnlineServiceActivity.class)).setup().get();
        assertEquals(list.getAdapter().getCount(), ((ListView) online.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    /**
     * A camera picture in the customer-service chat reaches /taxi/d/form.do, and the
     * message is filed under the service record the screen was opened on, not the first record of the table.
     */
    @Test
    public void pictureIsSentAndFiledUnderTheServiceRecord() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a record that the records' own order ("type ASC, updated DESC") lists before the driver's service record
        ContentValues other = new ContentValues();
        other.put("type", 0);
        other.put("order_id", "O1");
        other.put("updated", Long.MAX_VALUE);
        RuntimeEnvironment.getApplication().getContentResolver().insert(RecordsTable.CONTENT_URI, other);
        OnlineServiceActivity chat = openServiceChat(server.get().seedDriver("13700137001", "pw1234"));

        // picture button, "camera", and the camera's answer
        inputBar(chat).findViewById(R.id.imagebutton_picture).performClick();
        takePhoto(chat);

        await("the picture form", () -> !server.get().requests(0).isEmpty());
        JsonObject form = server.get().requests(0).get(0);
        assertEquals("/taxi/d/form.do", Json.str(form, "path"));
        assertEquals("3", Json.str(form.getAsJsonObject("request"), "type"));
        try (Cursor c = ChatSmsDao.queryByUri(ChatSmsContract.uri, chat, null)) {
            assertTrue(c.moveToLast());
            assertEquals("assist", c.getString(c.getColumnIndex(ChatSmsContract.CHATSMS_ORDER_ID)));
        }
    }

    @Test
    public void twoMessagesReachCustomerService() {
        Driver d = server.get().seedDriver("13700137001", "pw1234");
        OnlineServiceActivity chat = openServiceChat(d);
        View bar = inputBar(chat);
        for (String text : new String[] {"The meter was off", "Please call me back"}) {
            ((EditText) bar.findViewById(R.id.edittext_assist_msg)).setText(text);
            bar.findViewById(R.id.button_send).performClick();
        }
        ChatCommands.Chats chats = server.get().store(ChatCommands.Chats.class);
        await("both messages at customer service", () -> chats.toService(d.did).size() == 2);
        assertEquals("The meter was off", Json.str(chats.toService(d.did).get(0), "txt"));
        assertEquals("Please call me back", Json.str(chats.toService(d.did).get(1), "txt"));
        assertEquals(4, Json.num(chats.toService(d.did).get(1), "qtype", 0));
    }

    /** The server closing the service chat (9146 with no order id) files its notice in the service thread. */
    @Test
    public void chatClosedWithoutAnOrderIsFiledUnderTheServiceRecord() {
        Driver d = server.get().seedDriver("13700137002", "pw1234");
        login(d.mob, d.pwd);
        ServiceController<CoreService> core = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        try {
            await("the long connection", () -> d.link != null && d.link.driver() == d);
            assertTrue(ChatCommands.closeChat(server.get(), d, "", "This chat is closed"));
            String[] orderId = new String[1];
            await("the closing notice", () -> {
                try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ChatSmsContract.uri, null,
                        ChatSmsContract.CHATSMS_TYPE + "=9", null, null)) {
                    return c.moveToFirst() && (orderId[0] = c.getString(c.getColumnIndex(ChatSmsContract.CHATSMS_ORDER_ID))) != null;
                }
            });
            assertEquals("assist", orderId[0]);
        } finally {
            core.destroy();
        }
    }

    @Test
    public void closesWhenLoggedOut() {
        CustomerServiceActivity menu = start(CustomerServiceActivity.class);
        assertTrue(menu.isFinishing());
    }
}
