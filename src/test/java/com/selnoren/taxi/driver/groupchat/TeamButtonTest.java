package com.selnoren.taxi.driver.groupchat;

import static com.selnoren.taxi.driver.groupchat.GroupChatTesting.await;
import static com.selnoren.taxi.driver.groupchat.GroupChatTesting.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ChannelTalkActivity;
import com.selnoren.taxi.driver.activity.GroupChatDriverGroupActivity;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.manager.prefs.LocalConfig;
import com.selnoren.taxi.driver.manager.prefs.LocalConfigStore;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.GroupChatCommands;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * With the plug-in switched off by the server, the team button of the main screen's title bar
 * (ChannelTalkController) opens the host's own group home, or, for a driver in a channel, looks the channel
 * up (60006) and opens the talk room.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TeamButtonTest {

    @Rule
    public ServerRule server = new ServerRule();

    private ServiceController<CoreService> core;

    @After
    public void stopCore() {
        LocalConfigStore.getInstance().reset(LocalConfig.CHANNEL_PLUGIN_ENABLE);
        GroupChatTesting.stop(core);
    }

    @Test
    public void driverWithoutChannelGetsGroupHome() {
        core = loggedIn(server.get(), server.get().seedDriver("13800001101", "secret"), null);
        Intent next = pressTeamButton();
        assertEquals(GroupChatDriverGroupActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void driverInChannelGetsTalkRoomAfterLookup() {
        Driver owner = server.get().seedDriver("13800001102", "secret");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 1234, "Night shift");
        core = loggedIn(server.get(), server.get().seedDriver("13800001103", "secret"), channel);

        Intent next = pressTeamButton();

        assertEquals(1, server.get().requests(GroupChatCommands.SEARCH).size());
        assertEquals(ChannelTalkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("work_state", 0));
        assertEquals(channel.cid, App.getInstance2().getChannelInfo().getCid());
    }

    private Intent pressTeamButton() {
        LocalConfigStore.getInstance().disable(LocalConfig.CHANNEL_PLUGIN_ENABLE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_offwork).findViewById(R.id.titlebar).findViewById(R.id.title_right_btn).performClick();
        return await("the next screen", () -> shadowOf(main).getNextStartedActivity());
    }
}
