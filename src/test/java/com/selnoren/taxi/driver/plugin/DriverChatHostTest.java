package com.selnoren.taxi.driver.plugin;

import static com.selnoren.taxi.driver.plugin.ChatTesting.message;
import static com.selnoren.taxi.driver.plugin.ChatTesting.order;
import static com.selnoren.taxi.driver.plugin.ChatTesting.orderScreen;
import static com.selnoren.taxi.driver.plugin.ChatTesting.start;
import static com.selnoren.taxi.driver.plugin.ChatTesting.thread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.prefs.LocalConfig;
import com.selnoren.taxi.driver.manager.prefs.LocalConfigStore;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.testing.Steps;
import com.selnoren.taxi.driverchat.stages.MainStage;
import com.selnoren.taxi.server.ConfigCommands;
import com.selnoren.taxi.server.Driver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** With the chat plug-in switched off by the server (70011), the order chat opens in the host's own copy. */
@RunWith(RobolectricTestRunner.class)
public class DriverChatHostTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void withThePluginSwitchedOffByTheServerTheOrderScreenOpensTheHostChat() {
        Driver d = server.get().seedDriver("13800000001", "secret");
        server.get().store(ConfigCommands.CityConfigs.class).of(d.city).addProperty("CHAT_PLUGIN_ENABLE", "0");
        Steps.start(Steps.loginThroughScreen(d.mob, d.pwd)); // TokenValidActivity asks for the city config (70011)
        Steps.await("the chat plug-in switched off", () -> !LocalConfigStore.getInstance().isEnabled(LocalConfig.CHAT_PLUGIN_ENABLE));
        Uri order = order(d);
        message(d, 0, 2, "I am at the gate");

        Activity detail = orderScreen(order);
        detail.findViewById(R.id.messageBtn).performClick();

        assertNull("no plug-in start", ChatTesting.nextPluginStart());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.selnoren.taxi.driverchat.stages.MainStage", next.getComponent().getClassName());
        Activity chat = start(next);
        assertEquals("I am at the gate", thread((ListView) chat.findViewById(R.id.listView), R.id.msg_content));
    }

    @Test
    public void theHostChatKeepsItsOrderWhenTheScreenIsRecreated() {
        Driver d = Steps.loggedIn(server.get());
        Uri order = order(d);
        message(d, 0, 2, "I am at the gate");
        ActivityController<MainStage> chat = Robolectric.buildActivity(MainStage.class,
                new Intent(ChatTesting.app(), MainStage.class).putExtra("uri", order.toString())).setup();

        chat.recreate(); // as on a rotation: the new screen reads the order from the saved state

        assertEquals(ChatTesting.ORDER, chat.get().getOrderInfo().getOrderId());
        assertEquals("I am at the gate", thread((ListView) chat.get().findViewById(R.id.listView), R.id.msg_content));
    }

    @Test
    public void aSecondVoiceMessageShorterThanASecondIsAlsoRejected() {
        Driver d = Steps.loggedIn(server.get());
        MainStage chat = Robolectric.buildActivity(MainStage.class,
                new Intent(ChatTesting.app(), MainStage.class).putExtra("uri", order(d).toString())).setup().get();
        View speak = chat.findViewById(R.id.button_send_speech_msg);

        speak.performClick(); // a tap starts a recording, the next tap ends it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        speak.performClick(); // too short: a toast says so
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        speak.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past a second from the first start
        speak.performClick();

        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(chat.getString(R.string.voiceactionhelper_short_talk), ShadowToast.getTextOfLatestToast());
    }
}
