package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;

import com.selnoren.taxi.driver.activity.MessageAlertActivity;
import com.selnoren.taxi.driver.domain.UrgentBean;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.util.LocationManager2;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Json;
import com.selnoren.taxi.server.TripCommands;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.List;

/** Job: an urgent task the server holds (70008) is prompted (MessageAlertActivity) at the order player's next round and applied for (70007). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UrgentTaskTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        OrdersTesting.stopCore();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void taskIsPromptedWhileNoOrderIsPlaying() throws InterruptedException {
        TripCommands.Tasks tasks = server.get().store(TripCommands.Tasks.class);
        tasks.open.add(Json.obj("tid", "t10000001", "type", 0, "action", 1, "title", "Airport run", "reward", "10 coins",
                "btext", "Apply"));
        Driver d = OrdersTesting.loggedIn(server.get(), "13800001001");
        OrdersTesting.onWork();
        OrdersTesting.awaitApp("the task query", () -> !server.get().requests(70008).isEmpty());
        OrdersTesting.await("the TCP login", () -> d.link != null && d.link.driver() == d);
        OrdersTesting.locationFix(30.2741, 120.1551);
        LocationManager2 location = (LocationManager2) ManagerRegistry.getInstance().get("LocationManager");
        OrdersTesting.await("a location fix", () -> location.locationReceived);

        // the next round of the order player (here: a passenger's order comes in) prompts the task first
        server.get().placeOrder(OrdersTesting.westLakeOrder());

        Intent[] prompt = new Intent[1];
        // the player's next round comes half a second after the order; the clock moves only as far as needed
        for (int i = 0; i < 100 && (prompt[0] = taskPrompt()) == null; i++) {
            OrdersTesting.awaitApp("the order", () -> true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull("the task prompt", prompt[0]);
        List<UrgentBean> prompted = (List<UrgentBean>) prompt[0].getSerializableExtra(MessageAlertActivity.EXTRA_TASKS);
        assertEquals(1, prompted.size());
        assertEquals("t10000001", prompted.get(0).getTid());
        MessageAlertActivity screen = Robolectric.buildActivity(MessageAlertActivity.class, prompt[0]).setup().get();
        assertEquals("Airport run", ((TextView) screen.findViewById(R.id.viewpager).findViewById(R.id.title)).getText().toString());

        screen.findViewById(R.id.applyManel).performClick();

        OrdersTesting.awaitApp("the task application", () -> !server.get().requests(70007).isEmpty());
        assertEquals("t10000001", Json.str(server.get().requests(70007).get(0).getAsJsonObject("request"), "tid"));
    }

    private static Intent taskPrompt() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && MessageAlertActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
