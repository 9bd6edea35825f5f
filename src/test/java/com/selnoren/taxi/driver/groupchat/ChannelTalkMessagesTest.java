package com.selnoren.taxi.driver.groupchat;

import static com.selnoren.taxi.driver.groupchat.GroupChatTesting.await;
import static com.selnoren.taxi.driver.groupchat.GroupChatTesting.loggedIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ChannelTalkActivity;
import com.selnoren.taxi.driver.activity.ImageViewActivity;
import com.selnoren.taxi.driver.db.MessageContract;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.view.RecordView;
import com.selnoren.taxi.driver.view.channeltalk.ChannelTalkNewOrderPanel;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.GroupChatCommands;
import com.selnoren.taxi.util.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Reading: a message another member sends to the channel is pushed over the TCP long connection (8007),
 * stored by the core service in the channel's message table and shown in the open talk room.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ChannelTalkMessagesTest {

    @Rule
    public ServerRule server = new ServerRule();

    private ServiceController<CoreService> core;

    @After
    public void stopCore() {
        GroupChatTesting.stop(core);
    }

    private Driver owner;
    private GroupChatCommands.Channel channel;
    private Driver d;

    /** A driver logged in (the core service running) in another member's channel, the app's current channel. */
    @Before
    public void joinChannel() {
        owner = server.get().seedDriver("13800001601", "secret");
        channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 1357, "Depot");
        d = server.get().seedDriver("13800001602", "secret");
        core = loggedIn(server.get(), d, channel);
        App.getInstance2().setChannelInfo(JsonUtils.fromJson(channel.json().toString(), ChannelInfo.class));
    }

    @Test
    public void pushedMessageIsStoredAndShown() throws Exception {
        assertNotNull("the TCP login", server.get().awaitFrame(4, 60000));
        // the server binds the link right after recording the login frame
        for (int i = 0; d.link == null; i++) {
            assertTrue("the TCP link bound to the driver", i < 5000);
            Thread.sleep(1);
        }
        ChannelTalkActivity room = Robolectric.buildActivity(ChannelTalkActivity.class, new Intent().putExtra("work_state", 2))
                .setup().get();
        ListView list = (ListView) room.findViewById(R.id.list_view);
        await("the talk room's list", () -> list.getAdapter());

        GroupChatCommands.say(server.get(), channel, owner, "Meet at gate 3");
        await("the message in the list", () -> list.getAdapter().getCount() == 1 ? true : null);

        assertTrue(shows(list.getAdapter().getView(0, null, list), "Meet at gate 3"));
        try (Cursor stored = RuntimeEnvironment.getApplication().getContentResolver().query(MessageContract.Message.CONTENT_URI,
                new String[] {"driver_id", "message_content"}, "channel_id = ?", new String[] {channel.cid}, null)) {
            assertTrue(stored.moveToFirst());
            assertEquals(owner.did, stored.getString(0));
            assertEquals("Meet at gate 3", stored.getString(1));
        }
    }

    /** Resending: a voice message whose upload failed goes to the channel as a voice when its resend mark is tapped. */
    @Test
    public void failedVoiceIsResentFromItsRow() throws Exception {
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
        Files.write(voice.toPath(), "#!AMR\n".getBytes("US-ASCII"));
        // the row SendLocationTask leaves for a recorded voice, marked failed
        ContentValues row = new ContentValues();
        row.put("channel_id", channel.cid);
        row.put("owner_id", d.did);
        row.put("driver_id", d.did);
        row.put("message_type", 2);
        row.put("message_source", 1);
        row.put("message_content", voice.getPath());
        row.put("extra_info", 3);
        row.put("message_state", 0);
        row.put("message_time", System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MessageContract.Message.CONTENT_URI, row);
        ActivityController<ChannelTalkActivity> room = Robolectric.buildActivity(ChannelTalkActivity.class,
                new Intent().putExtra("work_state", 2)).setup();
        ListView list = (ListView) room.get().findViewById(R.id.list_view);
        await("the voice row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 ? true : null);

        list.getAdapter().getView(0, null, list).findViewById(R.id.imageview_msg_state).performClick();
        await("the voice at the server", () -> channel.messages.size() == 1 ? true : null);
        assertEquals(2, channel.messages.get(0).get("type").getAsInt());
        // closed before the test leaves the channel: a later refresh of the list reads the channel
        room.pause().stop().destroy();
    }

    /** Pictures: a picture of the channel shows in the talk room's list, and a tap opens it in the image viewer. */
    @Test
    public void pictureShowsInTheListAndOpensInTheViewer() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the row SendTaggedMessageTask leaves for a picture the driver sent
        ContentValues row = new ContentValues();
        row.put("channel_id", channel.cid);
        row.put("owner_id", d.did);
        row.put("driver_id", d.did);
        row.put("message_type", 3);
        row.put("message_source", 1);
        row.put("message_content", photo.getPath());
        row.put("extra_info", photo.getPath());
        row.put("message_state", 1);
        row.put("message_time", System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MessageContract.Message.CONTENT_URI, row);
        ChannelTalkActivity room = Robolectric.buildActivity(ChannelTalkActivity.class, new Intent().putExtra("work_state", 2))
                .setup().get();
        ListView list = (ListView) room.findViewById(R.id.list_view);
        await("the picture row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 ? true : null);

        ImageView picture = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.imageview_pic_msg);
        await("the picture decoded", () -> picture.getDrawable().getIntrinsicWidth() > 0 ? true : null);
        picture.performClick();
        Intent viewer = shadowOf(room).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo.getPath(), viewer.getStringExtra("path"));
        assertFalse(Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get().isFinishing());
    }

    /** The image viewer: a picture smaller than the screen stays centred while a finger drags it. */
    @Test
    public void draggedPictureStaysCentredInTheViewer() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class).putExtra("path", photo.getPath())).setup().get();
        ImageView image = (ImageView) viewer.findViewById(R.id.imag);
        await("the picture decoded", () -> image.getDrawable() != null ? true : null);
        float[] centred = new float[9];
        image.getImageMatrix().getValues(centred);

        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 180, 0));
        float[] shown = new float[9];
        image.getImageMatrix().getValues(shown);
        assertArrayEquals(centred, shown, 0.01f);
    }

    /** A picture-text message without a picture (no image url) shows in the talk room. */
    @Test
    public void pictureTextMessageWithoutPictureIsShown() {
        ContentValues row = new ContentValues();
        row.put("channel_id", channel.cid);
        row.put("owner_id", d.did);
        row.put("driver_id", owner.did);
        row.put("message_type", 7);
        row.put("message_source", 2);
        row.put("message_complex_title", "Fares up tonight");
        row.put("message_state", 3);
        row.put("message_time", System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MessageContract.Message.CONTENT_URI, row);
        ChannelTalkActivity room = Robolectric.buildActivity(ChannelTalkActivity.class, new Intent().putExtra("work_state", 2))
                .setup().get();
        ListView list = (ListView) room.findViewById(R.id.list_view);
        await("the message row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 ? true : null);

        assertTrue(shows(list.getAdapter().getView(0, null, list), "Fares up tonight"));
    }

    /** New orders: a batch that comes while the room's panel still shows an earlier one stays its six seconds. */
    @Test
    public void laterOrdersStayTheirSixSecondsOnThePanel() {
        ChannelTalkActivity room = Robolectric.buildActivity(ChannelTalkActivity.class, new Intent().putExtra("work_state", 2))
                .setup().get();
        ChannelTalkNewOrderPanel panel = (ChannelTalkNewOrderPanel) room.findViewById(R.id.channel_talk_new_order_panel);
        panel.showOrders(Collections.singletonList(new OrderInfoCountDown(order("West Lake"))));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        panel.showOrders(Collections.singletonList(new OrderInfoCountDown(order("Airport"))));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(shows(panel, "Airport"));
    }

    /** Recording: the room's countdown calls its timeout once, after the seconds it was started with. */
    @Test
    public void recordingCountdownTimesOutAfterItsSeconds() {
        ChannelTalkActivity room = Robolectric.buildActivity(ChannelTalkActivity.class, new Intent().putExtra("work_state", 2))
                .setup().get();
        RecordView record = (RecordView) room.findViewById(R.id.record_animation_view);
        int[] timeouts = {0};
        record.setOntimeOutCallBack(() -> timeouts[0]++);
        record.start(40);
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertEquals(1, timeouts[0]);
    }

    private static OrderInfo order(String to) {
        OrderInfo order = new OrderInfo();
        order.setTo(to);
        return order;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
