package com.selnoren.taxi.driver.groupchat;

import static com.selnoren.taxi.driver.groupchat.GroupChatTesting.await;
import static com.selnoren.taxi.driver.groupchat.GroupChatTesting.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ChannelTalkActivity;
import com.selnoren.taxi.driver.activity.CreateChannelStep1;
import com.selnoren.taxi.driver.activity.GroupChatChooseChannelActivity;
import com.selnoren.taxi.driver.activity.GroupChatCreateDriverGroupActivity;
import com.selnoren.taxi.driver.activity.GroupChatDriverGroupActivity;
import com.selnoren.taxi.driver.activity.GroupChatJoinDriverGroupActivity;
import com.selnoren.taxi.driver.activity.GroupChatManageMembersActivity;
import com.selnoren.taxi.driver.activity.GroupChatTeamMemberActivity;
import com.selnoren.taxi.driver.activity.JoinChannelStep1;
import com.selnoren.taxi.driver.activity.JoinChannelStep2;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.testing.Steps;
import com.selnoren.taxi.driver.view.ChannelNumInputView;
import com.selnoren.taxi.driver.view.NumberPicker;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.GroupChatCommands;
import com.selnoren.taxi.util.JsonUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * On the host's own channel screens: find a channel by its number (60006) and join it (60004), from the
 * group home's join button and on the choose/join screens; create a group on a free number (60000, 60001), from
 * the group home's create button and on the create screen; and
 * the group's settings showing its members online (60006), counting them after the owner removed one on the manage
 * screen (60007), and the owner breaking up the group there (60005).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ChannelScreensTest {

    @Rule
    public ServerRule server = new ServerRule();

    private ServiceController<CoreService> core;

    @After
    public void stopCore() {
        GroupChatTesting.stop(core);
    }

    @Test
    public void chosenNumberOpensJoinScreenOfThatChannel() {
        Driver owner = server.get().seedDriver("13800001201", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 4321, "Airport");
        core = loggedIn(server.get(), server.get().seedDriver("13800001202", "secret"), null);
        GroupChatChooseChannelActivity choose = Robolectric.buildActivity(GroupChatChooseChannelActivity.class).setup().get();

        LinearLayout pickers = (LinearLayout) choose.findViewById(R.id.number_picker);
        for (int i = 0; i < 4; i++) {
            ((NumberPicker) pickers.getChildAt(i)).setValue(4 - i);
        }
        choose.findViewById(R.id.button_create_groupchat).performClick();
        Intent join = await("the join screen", () -> shadowOf(choose).getNextStartedActivity());

        assertEquals(GroupChatJoinDriverGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(channel.cid, ((ChannelInfo) join.getSerializableExtra("channel_info")).getCid());
    }

    @Test
    public void groupHomeJoinsByTypedNumber() {
        Driver owner = server.get().seedDriver("13800001701", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 5678, "Station");
        Driver d = server.get().seedDriver("13800001702", "secret");
        core = loggedIn(server.get(), d, null);
        GroupChatDriverGroupActivity home = Robolectric.buildActivity(GroupChatDriverGroupActivity.class).setup().get();

        home.findViewById(R.id.joinChannel).performClick();
        JoinChannelStep1 step1 = Robolectric.buildActivity(JoinChannelStep1.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) step1.findViewById(R.id.numEt)).setText("5678");
        Intent found = await("the found channel", () -> shadowOf(step1).getNextStartedActivity());
        JoinChannelStep2 step2 = Robolectric.buildActivity(JoinChannelStep2.class, found).setup().get();
        step2.findViewById(R.id.join).performClick();
        Intent next = await("the talk room", () -> shadowOf(step2).getNextStartedActivity());

        assertEquals(ChannelTalkActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(channel.members.contains(d));
    }

    @Test
    public void joiningEntersTheTalkRoom() {
        Driver owner = server.get().seedDriver("13800001301", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 5678, "Station");
        Driver d = server.get().seedDriver("13800001302", "secret");
        core = loggedIn(server.get(), d, null);
        Intent intent = new Intent().putExtra("channel_info", JsonUtils.fromJson(channel.json().toString(), ChannelInfo.class));
        GroupChatJoinDriverGroupActivity join = Robolectric.buildActivity(GroupChatJoinDriverGroupActivity.class, intent).setup().get();

        join.findViewById(R.id.button_create_groupchat).performClick();
        Intent next = await("the talk room", () -> shadowOf(join).getNextStartedActivity());

        assertEquals(ChannelTalkActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(channel.members.contains(d));
        assertEquals(channel.cid, App.getInstance2().getUserInfo().getDriverInfo().getCid());
    }

    @Test
    public void talkRoomSendsADriverWithoutAGroupToTheGroupHome() {
        core = loggedIn(server.get(), server.get().seedDriver("13800001901", "secret"), null);
        ActivityController<ChannelTalkActivity> room = Robolectric.buildActivity(ChannelTalkActivity.class).create();

        assertEquals(GroupChatDriverGroupActivity.class.getName(), shadowOf(room.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(room.get().isFinishing());
        room.destroy();
    }

    @Test
    public void groupHomeCreatesOnARandomFreeNumber() {
        Driver d = server.get().seedDriver("13800001801", "secret");
        core = loggedIn(server.get(), d, null);
        GroupChatDriverGroupActivity home = Robolectric.buildActivity(GroupChatDriverGroupActivity.class).setup().get();

        home.findViewById(R.id.createChannel).performClick();
        CreateChannelStep1 step1 = Robolectric.buildActivity(CreateChannelStep1.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ChannelNumInputView number = (ChannelNumInputView) step1.findViewById(R.id.num_input);
        step1.findViewById(R.id.generate_random).performClick();
        await("the free number", () -> number.getNum().equals("1000") ? true : null);
        ((EditText) step1.findViewById(R.id.channelName)).setText("Night shift");
        step1.findViewById(R.id.complete).performClick();
        AlertDialog done = await("the created dialog", () -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(d, server.get().store(GroupChatCommands.Channels.class).byNumber(1000).members.get(0));
        assertEquals(ChannelTalkActivity.class.getName(), shadowOf(step1).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupIsCreatedOnTheOfferedFreeNumber() {
        Driver d = server.get().seedDriver("13800001401", "secret");
        core = loggedIn(server.get(), d, null);
        GroupChatCreateDriverGroupActivity create = Robolectric.buildActivity(GroupChatCreateDriverGroupActivity.class).setup().get();
        LinearLayout pickers = (LinearLayout) create.findViewById(R.id.number_picker);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await("the free number on the pickers", () -> channelOn(pickers) == 1000 ? true : null);
        ((EditText) create.findViewById(R.id.group_chat_name_et)).setText("Night shift");
        create.findViewById(R.id.button_create_groupchat).performClick();
        AlertDialog done = await("the created dialog", () -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).byNumber(1000);
        assertEquals("Night shift", channel.name);
        assertEquals(d, channel.members.get(0));
        assertEquals(channel.cid, App.getInstance2().getUserInfo().getDriverInfo().getCid());
        assertEquals(ChannelTalkActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    /** The number the four digit pickers show. */
    private static int channelOn(LinearLayout pickers) {
        int channel = 0;
        for (int i = 0; i < 4; i++) {
            channel = channel * 10 + ((NumberPicker) pickers.getChildAt(i)).getValue();
        }
        return channel;
    }

    @Test
    public void memberCountFollowsAKickOnTheManageScreen() {
        Driver d = server.get().seedDriver("13800001601", "secret");
        Driver other = server.get().seedDriver("13800001602", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(d, 1357, "Kick");
        channel.members.add(other);
        core = loggedIn(server.get(), d, channel);
        ChannelInfo before = JsonUtils.fromJson(channel.json().toString(), ChannelInfo.class);
        App.getInstance2().setChannelInfo(before);
        GroupChatTeamMemberActivity team = Robolectric.buildActivity(GroupChatTeamMemberActivity.class).setup().get();
        await("the member list reply", () -> App.getInstance2().getChannelInfo() != before ? true : null);
        team.findViewById(R.id.group_chat_manage_button).performClick();
        Intent toManage = shadowOf(team).getNextStartedActivity();
        GroupChatManageMembersActivity manage = Robolectric.buildActivity(GroupChatManageMembersActivity.class, toManage).setup().get();
        ListView rows = (ListView) manage.findViewById(R.id.membersListView);
        shadowOf(rows).populateItems();
        int row = other.did.equals(App.getInstance2().getChannelInfo().getMemberlist().get(0).getDid()) ? 0 : 1;
        rows.getChildAt(row).findViewById(R.id.group_chat_manage_members_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the kick reply", () -> rows.getCount() == 1 ? true : null);
        manage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(team).receiveResult(toManage, shadowOf(manage).getResultCode(), null);

        assertEquals("(1/50)", ((TextView) team.findViewById(R.id.group_chat_team_number_tv)).getText().toString());
    }

    @Test
    public void kickedMemberLeavesTheManageListThoughAnotherRowIsOpened() {
        Driver d = server.get().seedDriver("13800001611", "secret");
        Driver kicked = server.get().seedDriver("13800001612", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(d, 1358, "Kick");
        channel.members.add(kicked);
        channel.members.add(server.get().seedDriver("13800001613", "secret"));
        core = loggedIn(server.get(), d, channel);
        App.getInstance2().setChannelInfo(JsonUtils.fromJson(channel.json().toString(), ChannelInfo.class));
        GroupChatManageMembersActivity manage = Robolectric.buildActivity(GroupChatManageMembersActivity.class).setup().get();
        ListView rows = (ListView) manage.findViewById(R.id.membersListView);
        shadowOf(rows).populateItems();

        rows.getChildAt(1).findViewById(R.id.group_chat_manage_members_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the third row's dialog opens before the kick's reply is handled
        rows.getChildAt(2).findViewById(R.id.group_chat_manage_members_delete).performClick();
        await("the kick reply", () -> rows.getCount() == 2 ? true : null);

        assertEquals(channel.members.get(1).did, App.getInstance2().getChannelInfo().getMemberlist().get(1).getDid());
    }

    @Test
    public void ownerBreaksUpTheGroup() {
        Driver d = server.get().seedDriver("13800001501", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(d, 2468, "Mine");
        channel.members.add(server.get().seedDriver("13800001502", "secret"));
        core = loggedIn(server.get(), d, channel);
        Steps.await("the TCP login", () -> d.link != null);
        ChannelInfo before = JsonUtils.fromJson(channel.json().toString(), ChannelInfo.class);
        App.getInstance2().setChannelInfo(before);
        GroupChatTeamMemberActivity team = Robolectric.buildActivity(GroupChatTeamMemberActivity.class).setup().get();
        // The screen's own member request (60006) stores the channel anew when its reply is handled.
        await("the member list reply", () -> App.getInstance2().getChannelInfo() != before ? true : null);
        // of the two members only the driver is on the TCP long connection
        assertEquals("(1/50)", ((TextView) team.findViewById(R.id.group_chat_team_number_tv)).getText().toString());

        team.findViewById(R.id.exit_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = await("the group home", () -> shadowOf(team).getNextStartedActivity());

        assertEquals(GroupChatDriverGroupActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(channel.members.contains(d));
        assertNull(App.getInstance2().getChannelInfo());
    }
}
