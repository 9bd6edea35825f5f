package com.selnoren.taxi.driver.groupchat;

import static com.selnoren.taxi.driver.groupchat.GroupChatTesting.await;
import static com.selnoren.taxi.driver.groupchat.GroupChatTesting.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ChannelTalkActivity;
import com.selnoren.taxi.driver.db.MessageContract;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.GroupChatCommands;
import com.selnoren.taxi.util.JsonUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Job 4, reading: a message another member sends to the channel is pushed over the TCP long connection (8007),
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

    @Test
    public void pushedMessageIsStoredAndShown() throws Exception {
        Driver owner = server.get().seedDriver("13800001601", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 1357, "Depot");
        Driver d = server.get().seedDriver("13800001602", "secret");
        core = loggedIn(server.get(), d, channel);
        App.getInstance2().setChannelInfo(JsonUtils.fromJson(channel.json().toString(), ChannelInfo.class));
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
