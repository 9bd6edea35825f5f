package com.selnoren.taxi.driver.groupchat;

import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.app;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.await;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.loggedIn;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.openFromTeamButton;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.store.ChannelMessageResolver;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.GroupChatCommands;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The talk room's channel messages through the plug-in's rpc (ChannelQueryLauncher, ChannelCreateRequest,
 * AbstractChannelRequest): the text goes to the stand-in server as a 60009 form and the local row records
 * the outcome in message_state (2 sent, 0 failed and offered for resending).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GroupChatRpcTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void release() {
        GroupChatStageTesting.release();
    }

    private GroupChatCommands.Channel channel;

    private Activity talkRoom(String mob) {
        Driver owner = server.get().seedDriver("13800003101", "secret");
        channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 3456, "Airport");
        loggedIn(server.get(), mob, channel);
        return openFromTeamButton();
    }

    private static void send(Activity talk, String text) {
        ((EditText) talk.findViewById(R.id.text_input)).setText(text);
        talk.findViewById(R.id.button_send).performClick();
    }

    /** message_state of the driver's row with this text, or null while there is none. */
    private static Integer state(String text) {
        Cursor c = ChannelMessageResolver.queryMessages(app(), new String[] {"message_state"}, "message_content = ?",
                new String[] {text}, null);
        try {
            return c != null && c.moveToFirst() ? c.getInt(0) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Test
    public void refusedTextIsMarkedFailedAndResentFromItsRow() {
        Activity talk = talkRoom("13800003103");
        Driver me = channel.members.get(1);
        synchronized (channel) {
            channel.members.remove(me);
        }

        send(talk, "Anyone near the station?");
        await("the row marked failed", () -> Integer.valueOf(0).equals(state("Anyone near the station?")));

        synchronized (channel) {
            channel.members.add(me);
        }
        ListView list = (ListView) talk.findViewById(R.id.messagelist);
        // the list requeries its rows on a worker after each change: the row offers the resend once its failed state is in
        await("the row's resend mark", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && list.getAdapter().getView(0, null, list).findViewById(R.id.imageview_msg_state).getVisibility() == View.VISIBLE);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageview_msg_state).performClick();

        await("the resent text at the server", () -> channel.messages.size() == 1);
        await("the row marked sent", () -> Integer.valueOf(2).equals(state("Anyone near the station?")));
    }
}
