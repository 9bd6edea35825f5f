package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.settings.SettingsTesting.login;
import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.CustomerServiceActivity;
import com.selnoren.taxi.driver.activity.OnlineServiceActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.ChatCommands;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Json;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Job: customer service (CustomerServiceActivity's actions lead to OnlineServiceActivity, 40030; the driver's
 * messages go to the server as forms with the question type).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CustomerServiceTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void complaintOpensTheOnlineServiceForComplaints() throws Exception {
        Driver d = server.get().seedDriver("13700137000", "pw1234");
        login(d.mob, d.pwd);
        CustomerServiceActivity menu = start(CustomerServiceActivity.class);
        button(menu.getWindow().getDecorView(), "Complaint").performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals("com.selnoren.taxi.driver.action.REPORT_COMPLAINT", intent.getAction());
        assertEquals(OnlineServiceActivity.class.getName(),
                menu.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        Robolectric.buildActivity(OnlineServiceActivity.class, intent).setup();
        assertNotNull(server.get().awaitRequest(40030, 10000));
        assertEquals(4, Json.num(server.get().requests(40030).get(0).getAsJsonObject("request"), "qtype", 0));
    }

    @Test
    public void twoMessagesReachCustomerService() {
        Driver d = server.get().seedDriver("13700137001", "pw1234");
        login(d.mob, d.pwd);
        Intent complaint = new Intent(RuntimeEnvironment.getApplication(), OnlineServiceActivity.class)
                .setAction("com.selnoren.taxi.driver.action.REPORT_COMPLAINT");
        OnlineServiceActivity chat = Robolectric.buildActivity(OnlineServiceActivity.class, complaint).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the upload channel opens
        // the input bar below the list (the list's footer, chat_msg_foot, holds views of the same ids)
        ViewGroup screen = (ViewGroup) chat.findViewById(R.id.list_view).getParent();
        View bar = screen.getChildAt(screen.getChildCount() - 1);
        for (String text : new String[] {"The meter was off", "Please call me back"}) {
            ((EditText) bar.findViewById(R.id.edittext_assist_msg)).setText(text);
            bar.findViewById(R.id.button_send).performClick();
        }
        ChatCommands.Chats chats = server.get().store(ChatCommands.Chats.class);
        await("both messages at customer service", () -> chats.toService(d.did).size() == 2);
        assertEquals("The meter was off", Json.str(chats.toService(d.did).get(0), "txt"));
        assertEquals("Please call me back", Json.str(chats.toService(d.did).get(1), "txt"));
        assertEquals(4, Json.num(chats.toService(d.did).get(1), "qtype", 0));
    }

    @Test
    public void closesWhenLoggedOut() {
        CustomerServiceActivity menu = start(CustomerServiceActivity.class);
        assertTrue(menu.isFinishing());
    }
}
