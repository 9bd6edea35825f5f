package com.selnoren.taxi.driver.plugin;

import static com.selnoren.taxi.driver.plugin.ChatTesting.ORDER;
import static com.selnoren.taxi.driver.plugin.ChatTesting.app;
import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.plugin.ChatTesting.followPluginStart;
import static com.selnoren.taxi.driver.plugin.ChatTesting.launchChat;
import static com.selnoren.taxi.driver.testing.Steps.loggedIn;
import static com.selnoren.taxi.driver.plugin.ChatTesting.message;
import static com.selnoren.taxi.driver.plugin.ChatTesting.order;
import static com.selnoren.taxi.driver.plugin.ChatTesting.orderScreen;
import static com.selnoren.taxi.driver.plugin.ChatTesting.thread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.selnoren.taxi.TaxiApp;
import com.google.gson.JsonObject;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.ChatCommands;
import com.selnoren.taxi.server.Driver;
import com.tellaza.swing.activitys.PluginContainer1;
import com.tellaza.swing.resource.ContextWrapper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The order chat in the driver-chat plug-in (com.selnoren.driverchat): opened from the order
 * screen through PluginLauncher, PluginManagerService and the plug-in container; messages go to the
 * stand-in server's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverChatPluginTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void releasePlugin() {
        // The plug-in's state is static and outlives a test in the same sandbox.
        if (ContextWrapper.getPluginMeta() != null) {
            ContextWrapper.release();
        }
    }

    private static ListView list(Activity chat) {
        return (ListView) chat.findViewById(com.selnoren.driverchat.R.id.listview);
    }

    private static String threadOf(Activity chat) {
        return thread(list(chat), com.selnoren.driverchat.R.id.chat_item_voice_icon);
    }

    private static boolean readMode(ListView list) {
        try {
            Field readMode = list.getAdapter().getClass().getDeclaredField("readMode");
            readMode.setAccessible(true);
            return readMode.getBoolean(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int status(Uri message) {
        return column(message, "status");
    }

    private static int column(Uri row, String column) {
        Cursor c = app().getContentResolver().query(row, null, null, null, null);
        try {
            c.moveToFirst();
            return c.getInt(c.getColumnIndex(column));
        } finally {
            c.close();
        }
    }

    /** The order screen's message button opens the order's thread in the plug-in, unread cleared. */
    @Test
    public void orderScreenOpensTheThreadInThePluginAndClearsUnread() {
        Driver d = loggedIn(server.get());
        Uri order = order(d);
        message(d, 0, 2, "I am at the gate");

        Activity detail = orderScreen(order);
        detail.findViewById(R.id.messageBtn).performClick();
        Activity chat = followPluginStart();

        assertEquals("I am at the gate", threadOf(chat));
        assertEquals(0, column(order, "newmsg_count"));
        boolean told = false;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            told |= "RECORDS_UNREAD_CHANGED".equals(sent.getAction())
                    && sent.getIntExtra("AppCode", 0) == TaxiApp.getInstance().hashCode();
        }
        assertTrue("the host is told the unread count changed", told);
    }

    /** A quick reply and a typed text reach the server's chat and are marked sent in the thread. */
    @Test
    public void quickReplyAndTypedTextAreRelayedByTheServer() {
        Driver d = loggedIn(server.get());
        Activity chat = launchChat(order(d));

        chat.findViewById(com.selnoren.driverchat.R.id.chat_more).performClick();
        PopupWindow replies = shadowOf(app()).getLatestPopupWindow();
        replies.getContentView().findViewById(com.selnoren.driverchat.R.id.id_reply_btn2).performClick();
        await("the quick reply at the server", () -> server.get().store(ChatCommands.Chats.class).of(ORDER).size() == 1);

        chat.findViewById(com.selnoren.driverchat.R.id.changeInputMode).performClick();
        ((EditText) chat.findViewById(com.selnoren.driverchat.R.id.textEdit)).setText("Two minutes away");
        chat.findViewById(com.selnoren.driverchat.R.id.sendEdit).performClick();
        await("the text at the server", () -> server.get().store(ChatCommands.Chats.class).of(ORDER).size() == 2);

        assertEquals("I have arrived", server.get().store(ChatCommands.Chats.class).of(ORDER).get(0).get("txt").getAsString());
        assertEquals("Two minutes away", server.get().store(ChatCommands.Chats.class).of(ORDER).get(1).get("txt").getAsString());
        await("both rows shown", () -> threadOf(chat).equals("I have arrived|Two minutes away"));
    }

    /** The passenger's reply, pushed over the long connection (8005), shows in the open thread. */
    @Test
    public void passengersPushedReplyShowsInTheThread() {
        Driver d = loggedIn(server.get());
        Activity chat = launchChat(order(d));
        ServiceController<CoreService> core = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        try {
            await("the long connection", () -> d.link != null);
            assertTrue(ChatCommands.passengerSays(server.get(), d, ORDER, ChatTesting.PASSENGER, "I am by the red car"));
            await("the reply in the thread", () -> threadOf(chat).equals("I am by the red car"));
        } finally {
            core.destroy();
        }
    }

    /** A recorded voice message is uploaded as a form with its file and length. */
    @Test
    public void recordedVoiceMessageIsUploaded() {
        Driver d = loggedIn(server.get());
        Activity chat = launchChat(order(d));

        chat.findViewById(com.selnoren.driverchat.R.id.voiceButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        chat.findViewById(com.selnoren.driverchat.R.id.finishVoice).performClick();

        await("the voice message at the server", () -> server.get().store(ChatCommands.Chats.class).of(ORDER).size() == 1);
        JsonObject voice = server.get().store(ChatCommands.Chats.class).of(ORDER).get(0);
        assertEquals(2, voice.get("type").getAsInt());
        assertNotNull(server.get().file(voice.get("fileId").getAsString()));
    }

    /** A second voice message shorter than a second is rejected too, not sent. */
    @Test
    public void aSecondVoiceMessageShorterThanASecondIsAlsoRejected() {
        Driver d = loggedIn(server.get());
        Activity chat = launchChat(order(d));
        View speak = chat.findViewById(com.selnoren.driverchat.R.id.voiceButton);

        speak.performClick(); // a tap starts a recording, the next tap ends it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        speak.performClick(); // too short: a toast says so
        int toasts = ShadowToast.shownToastCount();
        String tooShort = ShadowToast.getTextOfLatestToast();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        speak.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past a second from the first start
        speak.performClick();

        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(tooShort, ShadowToast.getTextOfLatestToast());
    }

    /** Tapping a received voice message plays it, and the row is marked played. */
    @Test
    public void receivedVoiceMessagePlaysWhenTapped() throws Exception {
        playReceivedVoiceMessage();
    }

    private Activity playReceivedVoiceMessage() throws Exception {
        Driver d = loggedIn(server.get());
        File clip = new File(app().getFilesDir(), "passenger.amr");
        new FileOutputStream(clip).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Uri voice = message(d, 0, 2, clip.getPath());
        ContentValues asVoice = new ContentValues();
        asVoice.put("type", 2);
        asVoice.put("voice_len", 3);
        app().getContentResolver().update(voice, asVoice, null, null);
        Activity chat = launchChat(order(d));

        ListView list = list(chat);
        // the chat's start-up worker (SmsLoader) sets played rows back to read, then turns the list to read mode (1001)
        await("the thread's rows checked", () -> readMode(list));
        list.getAdapter().getView(0, null, list).findViewById(com.selnoren.driverchat.R.id.chat_item_voice_bubble).performClick();

        await("the voice message playing", () -> column(voice, "mark_read") == 2);
        return chat;
    }

    /** Held to the ear while a clip plays, the chat masks the screen and plays through the earpiece; moved away, it undoes both. */
    @Test
    public void proximityMasksTheScreenAndUsesTheEarpieceWhilePlaying() throws Exception {
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(proximity);
        Activity chat = playReceivedVoiceMessage();
        AudioManager audio = (AudioManager) chat.getSystemService(Context.AUDIO_SERVICE);

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        PopupWindow mask = shadowOf(app()).getLatestPopupWindow();
        assertTrue("the mask covers the screen", mask.isShowing());

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5f}).build());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse("the mask is gone", mask.isShowing());
    }

    /** A failed message is resent from its context menu; the server gets it and the row turns sent. */
    @Test
    public void failedMessageIsResentFromItsMenu() {
        Driver d = loggedIn(server.get());
        Uri failed = message(d, 4, 3, "Five minutes late");
        Activity chat = launchChat(order(d));

        ListView list = list(chat);
        ContextMenuBuilder menu = new ContextMenuBuilder(chat);
        list.getAdapter().getView(0, null, list).findViewById(com.selnoren.driverchat.R.id.chat_item_voice_icon)
                .createContextMenu(menu);
        chat.onContextItemSelected(menu.findItem(com.selnoren.driverchat.R.id.menu_resend));

        await("the resent message at the server", () -> server.get().store(ChatCommands.Chats.class).of(ORDER).size() == 1);
        assertEquals("Five minutes late", server.get().store(ChatCommands.Chats.class).of(ORDER).get(0).get("txt").getAsString());
        await("the row marked sent", () -> status(failed) == 2);
    }

    /** The chat opened again for an order whose row is gone closes instead of crashing. */
    @Test
    public void chatOfAnOrderWhoseRowIsGoneCloses() {
        Driver d = loggedIn(server.get());
        Uri order = order(d);
        Activity chat = launchChat(order);
        app().getContentResolver().delete(order, null, null);

        ActivityController<PluginContainer1> again = Robolectric.buildActivity(PluginContainer1.class, chat.getIntent()).create();
        assertTrue("the chat closes", again.get().isFinishing());
        again.destroy(); // finished in onCreate, it goes straight to onDestroy
    }

    /** Logging out closes the plug-in's chat; the plug-in is released and the app goes on. */
    @Test
    public void logoutClosesThePluginChatWithoutEndingTheApp() {
        Driver d = loggedIn(server.get());
        Activity chat = launchChat(order(d));

        app().sendBroadcast(new Intent("ACTION_LOGOUT").putExtra("AppCode", TaxiApp.getInstance().hashCode()));
        await("the chat closing", chat::isFinishing);
        ChatTesting.destroy(chat);
        assertNull(ContextWrapper.getPluginMeta());
    }
}
