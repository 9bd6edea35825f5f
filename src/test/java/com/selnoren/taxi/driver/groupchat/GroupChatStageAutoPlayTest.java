package com.selnoren.taxi.driver.groupchat;

import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.app;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.await;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.loggedIn;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.openFromTeamButton;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.selnoren.groupchat.R;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.GroupChatCommands;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The talk room of the group-chat plug-in plays received voice messages one after another (AutoPlayCallback on
 * SoundController's end of clip).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GroupChatStageAutoPlayTest {

    private static final Uri MESSAGES = Uri.parse("content://com.selnoren.taxi.driver/channel_talk_msg");

    @Rule
    public ServerRule server = new ServerRule();

    private GroupChatCommands.Channel channel;
    private Driver me;

    @Before
    public void driverInChannel() {
        Driver owner = server.get().seedDriver("13800002101", "secret");
        channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 2345, "Day shift");
        me = loggedIn(server.get(), "13800002102", channel);
    }

    @After
    public void release() {
        GroupChatStageTesting.release();
    }

    /** Job: tapping a received voice message plays it and then the next unplayed one (auto-play). */
    @Test
    public void receivedVoiceMessagesPlayOneAfterAnother() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Uri first = receivedVoice("first.amr");
        Uri second = receivedVoice("second.amr");
        Activity talk = openFromTeamButton();

        ListView list = (ListView) talk.findViewById(R.id.messagelist);
        await("the messages listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.panel_speech_msg).performClick();

        await("the first clip played", () -> status(first) == 0);
        await("the second clip played after it", () -> status(second) == 0);
    }

    /** A voice message of another driver as the plug-in keeps one once downloaded (owner: this
     * phone's driver): source 2, not played (status 1). */
    private Uri receivedVoice(String name) throws IOException {
        File clip = new File(app().getFilesDir(), name);
        new FileOutputStream(clip).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ContentValues values = new ContentValues();
        values.put("channel_id", channel.cid);
        values.put("driver_id", channel.members.get(0).did);
        values.put("owner_id", me.did);
        values.put("driver_name", channel.members.get(0).name);
        values.put("message_type", 2);
        values.put("message_source", 2);
        values.put("message_content", clip.getPath());
        values.put("extra_info", "1");
        values.put("message_state", 1);
        values.put("message_status", 1);
        values.put("message_time", System.currentTimeMillis());
        return app().getContentResolver().insert(MESSAGES, values);
    }

    private static int status(Uri message) {
        Cursor c = app().getContentResolver().query(message, null, null, null, null);
        try {
            c.moveToFirst();
            return c.getInt(c.getColumnIndex("message_status"));
        } finally {
            c.close();
        }
    }
}
