package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.settings.SettingsTesting.login;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.CustomerServiceActivity;
import com.selnoren.taxi.driver.activity.OnlineServiceActivity;
import com.selnoren.taxi.driver.db.ChatSmsDao;
import com.selnoren.taxi.driver.testing.ServerRule;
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

/** Job: customer service (CustomerServiceActivity's actions lead to OnlineServiceActivity, 40030). */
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

        // a picture the driver sent earlier, in the service chat's thread (the "assist" record the login keeps)
        ContentValues picture = new ContentValues();
        picture.put("user_id", d.did);
        picture.put("order_id", "assist");
        picture.put("source", 4);
        picture.put("type", 3);
        picture.put("status", 2);
        picture.put("content", "/sdcard/none.jpg");
        picture.put("created", System.currentTimeMillis());
        ChatSmsDao.insertChatSms(picture, RuntimeEnvironment.getApplication());

        OnlineServiceActivity chat = Robolectric.buildActivity(OnlineServiceActivity.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.list_view);
        boolean pictureShown = false;
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            pictureShown |= list.getAdapter().getView(i, null, list).findViewById(R.id.msg_content) instanceof ImageView;
        }
        assertTrue("the picture row", pictureShown);
        assertNotNull(server.get().awaitRequest(40030, 10000));
        assertEquals(4, Json.num(server.get().requests(40030).get(0).getAsJsonObject("request"), "qtype", 0));
    }

    @Test
    public void closesWhenLoggedOut() {
        CustomerServiceActivity menu = start(CustomerServiceActivity.class);
        assertTrue(menu.isFinishing());
    }
}
