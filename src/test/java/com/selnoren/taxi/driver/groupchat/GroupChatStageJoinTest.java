package com.selnoren.taxi.driver.groupchat;

import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.await;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.loggedIn;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.next;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.openFromTeamButton;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.stageName;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.selnoren.groupchat.R;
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
 * The group-chat plug-in for a driver in no channel: LoadStage routes to the group home, where the driver
 * finds a channel by its four-digit number (60006) and joins it (60004), landing in the talk room.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GroupChatStageJoinTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void release() {
        GroupChatStageTesting.release();
    }

    /** Job: from the group home the driver types a channel's number, sees it and joins it. */
    @Test
    public void driverFindsAChannelByNumberAndJoinsIt() {
        Driver owner = server.get().seedDriver("13800003101", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 3456, "Airport");
        Driver d = loggedIn(server.get(), "13800003102", null);

        Activity home = openFromTeamButton();
        stageName("com.selnoren.groupchat.stages.GroupChatDriverGroupActivity", home);
        home.findViewById(R.id.choose_driver_group_enter).performClick();
        Activity choose = next(home);
        ((EditText) choose.findViewById(R.id.channel_num_edit_text)).setText("3456");
        Activity join = next(await("the channel found", () -> shadowOf(choose).peekNextStartedActivity() != null ? choose : null));
        stageName("com.selnoren.groupchat.stages.GroupChatJoinDriverGroupActivity", join);
        join.findViewById(R.id.join_button).performClick();
        Activity talk = next(await("the channel joined", () -> shadowOf(join).peekNextStartedActivity() != null ? join : null));

        stageName("com.selnoren.groupchat.stages.MainStage", talk);
        assertTrue(channel.members.contains(d));
    }
}
