package com.selnoren.taxi.driver.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.selnoren.groupchat.model.PluginBundleHolder;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.testing.Steps;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.GroupChatCommands;
import com.selnoren.taxi.server.TaxiServer;
import com.tellaza.swing.resource.ContextWrapper;
import com.tellaza.swing.services.PluginManagerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.Supplier;

/** Shared steps of the group-chat plug-in tests: a logged-in driver, the team button, the plug-in start. */
final class GroupChatStageTesting {

    static ServiceController<CoreService> core;

    private GroupChatStageTesting() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A driver of the stand-in server, logged in as the app leaves it, in the channel when one is given. */
    static Driver loggedIn(TaxiServer taxi, String mob, GroupChatCommands.Channel channel) {
        Driver d = taxi.seedDriver(mob, "secret");
        core = GroupChatTesting.loggedIn(taxi, d, channel);
        return d;
    }

    /** Presses the team button of the main screen and follows the plug-in start to the stage LoadStage opens. */
    static Activity openFromTeamButton() {
        MainActivity main = Steps.open(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.fragment_offwork).findViewById(R.id.titlebar).findViewById(R.id.title_right_btn).performClick();
        Intent command = await("the plug-in start", GroupChatStageTesting::nextPluginStart);
        Robolectric.buildService(PluginManagerService.class, command).create().startCommand(0, 1);
        Intent container = shadowOf(app()).getNextStartedActivity();
        Activity load = Steps.open(container);
        Activity stage = Steps.open(shadowOf(load).getNextStartedActivity());
        // the talk room loads its messages on a worker (ChatLoadTask); its title-bar buttons need that page
        ListView messages = (ListView) stage.findViewById(com.selnoren.groupchat.R.id.messagelist);
        if (messages != null) {
            await("the talk room's messages loaded", () -> messages.getAdapter() != null);
        }
        return stage;
    }

    static Intent nextPluginStart() {
        for (Intent sent = shadowOf(app()).getNextStartedService(); sent != null; sent = shadowOf(app()).getNextStartedService()) {
            if ("CMD_START_PLUGIN".equals(sent.getAction())) {
                return sent;
            }
        }
        return null;
    }

    /** Starts the stage the given one opened (the container intent it sent). */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        return Steps.open(intent);
    }

    static void stageName(String expected, Activity container) {
        assertEquals(expected, container.getIntent().getStringExtra("KEY_PLUGIN_NAME"));
    }

    /** Runs the main looper until the value is there (replies of worker threads arrive there). */
    static <T> T await(String what, Supplier<T> found) {
        long end = System.currentTimeMillis() + 120000;
        T value;
        while ((value = found.get()) == null || Boolean.FALSE.equals(value)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return value;
    }

    /**
     * Destroys the screens the test opened, stops the core service and releases the plug-in as closing it does; the plug-in keeps its launch bundle
     * (server, account) in a static holder, which the next test's launch must not find.
     */
    static void release() {
        // the screens the test opened go as the system ends them, so no later test lays out or feeds them
        Steps.closeOpened();
        if (core != null) {
            core.destroy();
            core = null;
        }
        if (ContextWrapper.getPluginMeta() != null) {
            ContextWrapper.release();
        }
        PluginBundleHolder.clear();
    }
}
