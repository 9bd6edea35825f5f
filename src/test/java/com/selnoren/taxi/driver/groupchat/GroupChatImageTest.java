package com.selnoren.taxi.driver.groupchat;

import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.await;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.loggedIn;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.next;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.openFromTeamButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnoren.groupchat.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.common.StorageUtils;
import com.selnoren.groupchat.controller.BitmapCache;
import com.selnoren.groupchat.controller.HeadIconProvider;
import com.selnoren.groupchat.model.DriverUser;
import com.selnoren.groupchat.model.PluginBundleHolder;
import com.selnoren.groupchat.store.ChannelMessageResolver;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.GroupChatCommands;
import com.tellaza.swing.resource.ContextWrapper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The group-chat plug-in's pictures: the driver's own head icon, shown on each of his messages, is
 * downloaded from the server once (drivertaxi download) and then served from the plug-in's disk cache.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GroupChatImageTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void releasePlugin() {
        GroupChatStageTesting.release();
    }

    @Test
    public void headIconIsDownloadedOnceThenServedFromDisk() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The group-chat plug-in as PluginContainer2 prepares it, and the driver as LoadStage builds him.
        ContextWrapper.prepare(1);
        String avatar = "http://" + server.get().host() + ":" + server.get().httpPort() + "/taxi/web/d7.png";
        PluginBundleHolder.initBundle(new Bundle());
        App.getApp().setDriverUser(new DriverUser("d7", avatar, "Wang", "", 1, 0, 0));

        HeadIconProvider icons = new HeadIconProvider();
        assertNull("not on disk yet: the download starts", icons.getHeadIconPath(RuntimeEnvironment.getApplication()));
        File cached = new File(StorageUtils.imageDir, "headicon/d7.png");
        long end = System.currentTimeMillis() + 120000;
        while (cached.length() == 0) {
            if (System.currentTimeMillis() > end) {
                fail("the head icon was not downloaded");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(cached.getAbsolutePath(), icons.getHeadIconPath(RuntimeEnvironment.getApplication()));
        String body = new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8);
        assertEquals("the server's answer for the icon's url", true, body.contains("d7.png"));
    }

    /** A photo taken from the talk room's picture button is sent to the channel as a picture message. */
    @Test
    public void cameraPhotoIsSentToTheChannel() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Driver owner = server.get().seedDriver("13800004101", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 4567, "Harbour");
        loggedIn(server.get(), "13800004102", channel);
        Activity talk = openFromTeamButton();

        talk.findViewById(R.id.ll_show_send_pictures_panel).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = await("the camera", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.IntentForResult started = shadowOf(talk).getNextStartedActivityForResult();
            return started != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()) ? started : null;
        });
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(talk).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        await("the picture at the server", () -> channel.messages.size() == 1);
        JsonObject sent = channel.messages.get(0);
        assertEquals(3, sent.get("type").getAsInt());
        assertNotNull(server.get().file(sent.get("txt").getAsString().replaceAll(".*fileId=", "")));
    }

    /** A picture another member sent (a row with its url, as the host stores pushed messages) is downloaded when shown. */
    @Test
    public void receivedPictureIsDownloadedIntoItsRow() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Driver owner = server.get().seedDriver("13800004201", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 5678, "Station");
        Driver me = loggedIn(server.get(), "13800004202", channel);
        String url = "http://" + server.get().host() + ":" + server.get().httpPort() + "/taxi/web/p42.jpg";
        Uri row = receivedPicture(owner, me, channel, url, 3);
        shownRow();

        String local = await("the picture downloaded", () -> {
            Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(row, null, null, null, null);
            try {
                c.moveToFirst();
                // the talk room also marks received rows read (state 2, MessageStatusUpdater); the download puts its file in
                String info = c.getString(c.getColumnIndex("extra_info"));
                return c.getInt(c.getColumnIndex("message_state")) == 2 && !info.startsWith("http") ? info : null;
            } finally {
                c.close();
            }
        });
        String body = new String(Files.readAllBytes(new File(local).toPath()), StandardCharsets.UTF_8);
        assertEquals(true, body.contains("p42.jpg"));
    }

    /** A picture row whose url cannot be parsed is marked failed, not downloaded to a file that was never fetched. */
    @Test
    public void unparsablePictureUrlMarksTheRowFailed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Driver owner = server.get().seedDriver("13800004301", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 6789, "Depot");
        Driver me = loggedIn(server.get(), "13800004302", channel);
        String url = "http//" + server.get().host() + ":" + server.get().httpPort() + "/taxi/web/p43.jpg";
        Uri row = receivedPicture(owner, me, channel, url, 3);
        shownRow();

        String info = await("the download's end", () -> {
            Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(row, null, null, null, null);
            try {
                c.moveToFirst();
                String extra = c.getString(c.getColumnIndex("extra_info"));
                return c.getInt(c.getColumnIndex("message_state")) == 4 || !extra.startsWith("http") ? extra : null;
            } finally {
                c.close();
            }
        });
        assertEquals(url, info);
    }

    /** A picture-text message without a picture (no image url, nothing downloaded) shows in the talk room. */
    @Test
    public void pictureTextMessageWithoutPictureIsShown() {
        Driver owner = server.get().seedDriver("13800004301", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 6789, "Square");
        Driver me = loggedIn(server.get(), "13800004302", channel);
        ContentValues values = new ContentValues();
        values.put("channel_id", channel.cid);
        values.put("owner_id", me.did);
        values.put("driver_id", owner.did);
        values.put("message_type", 7);
        values.put("message_source", 2);
        values.put("message_complex_title", "Fares up tonight");
        values.put("message_state", 3);
        values.put("message_time", System.currentTimeMillis());
        ChannelMessageResolver.insertMessage(RuntimeEnvironment.getApplication(), values);
        TextView title = (TextView) shownRow().findViewById(R.id.title);
        assertEquals("Fares up tonight", title.getText().toString());
    }


    /** A received picture already on the phone is shown in its row. */
    @Test
    public void receivedPictureOnThePhoneIsShownInItsRow() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Driver owner = server.get().seedDriver("13800004501", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 7890, "Market");
        Driver me = loggedIn(server.get(), "13800004502", channel);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p44.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        receivedPicture(owner, me, channel, picture.getPath(), 2);

        ImageView shown = (ImageView) shownRow().findViewById(R.id.imageview_pic_msg);
        await("the picture in its row", () -> BitmapCache.getBitmap(picture.getPath()) != null
                && ((BitmapDrawable) shown.getDrawable()).getBitmap() == BitmapCache.getBitmap(picture.getPath()));
    }

    /** A tap on a picture opens the image viewer, where a picture wider than the screen follows a drag sideways and stays centred top to bottom. */
    @Test
    public void draggedPictureStaysCentredInTheViewer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Driver owner = server.get().seedDriver("13800004601", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 8901, "Bridge");
        Driver me = loggedIn(server.get(), "13800004602", channel);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p45.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        receivedPicture(owner, me, channel, picture.getPath(), 2);
        Activity talk = openFromTeamButton();
        ListView list = (ListView) talk.findViewById(R.id.messagelist);
        await("the message row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageview_pic_msg).performClick();
        ImageView image = (ImageView) next(talk).findViewById(R.id.iv_chat);
        float[] before = new float[9];
        image.getImageMatrix().getValues(before);

        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 180, 0));
        float[] shown = new float[9];
        image.getImageMatrix().getValues(shown);
        assertEquals(before[Matrix.MTRANS_X] - 50, shown[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y], shown[Matrix.MTRANS_Y], 0.01f);
    }

    /** Stores a picture another member sent, as the host stores pushed messages. */
    private static Uri receivedPicture(Driver owner, Driver me, GroupChatCommands.Channel channel, String extraInfo, int state) {
        ContentValues values = new ContentValues();
        values.put("channel_id", channel.cid);
        values.put("owner_id", me.did);
        values.put("driver_id", owner.did);
        values.put("driver_name", owner.name);
        values.put("message_type", 3);
        values.put("message_source", 2);
        values.put("extra_info", extraInfo);
        values.put("message_state", state);
        values.put("message_time", System.currentTimeMillis());
        return ChannelMessageResolver.insertMessage(RuntimeEnvironment.getApplication(), values);
    }

    /** Opens the talk room and lays out its one message row. */
    private static View shownRow() {
        Activity talk = openFromTeamButton();
        ListView list = (ListView) talk.findViewById(R.id.messagelist);
        await("the message row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list.getAdapter().getView(0, null, list);
    }
}
