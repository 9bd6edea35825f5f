package com.selnoren.taxi.driver.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.AssistActivity;
import com.selnoren.taxi.driver.activity.OnlineServiceActivity;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.db.RecordsTable;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.testing.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Job: the assistant hub (AssistActivity): unread customer-service messages on its badge, the
 * reward-policy page losing its "new" mark once read, customer service opening on the service
 * record, and the radio button without a downloaded broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AssistTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void hubShowsUnreadServiceMessagesAndOpensItsPages() {
        server.get().seedDriver("13800000081", "secret");
        Steps.loginAndKeep("13800000081", "secret");
        ContentValues row = new ContentValues();
        row.put("type", 0);
        row.put("user_id", App.getInstance().getSession().getUserId());
        row.put("newmsg_count", 3);
        RuntimeEnvironment.getApplication().getContentResolver().insert(RecordsTable.CONTENT_URI, row);

        ActivityController<AssistActivity> controller = Robolectric.buildActivity(AssistActivity.class).setup();
        AssistActivity hub = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView unread = (TextView) hub.findViewById(R.id.tvAssistMsgCount);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("3", unread.getText().toString());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.iconReward).getVisibility());

        hub.findViewById(R.id.reward).performClick();
        Intent page = Steps.nextStarted(hub, WebViewActivity.class);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("policy.htm"));
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, hub.findViewById(R.id.iconReward).getVisibility());

        hub.findViewById(R.id.service).performClick();
        Intent service = Steps.nextStarted(hub, OnlineServiceActivity.class);
        // the customer-service record (type 0) goes along
        try (Cursor record = hub.getContentResolver().query(service.getData(), new String[] {"type"}, null, null, null)) {
            assertTrue(record.moveToFirst());
            assertEquals(0, record.getInt(0));
        }

        // no broadcast has been downloaded: the radio asks the driver to get it first
        hub.findViewById(R.id.station).performClick();
        assertEquals(hub.getString(R.string.assistactivity_no_kuaidi_fm), Steps.lastToast());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
