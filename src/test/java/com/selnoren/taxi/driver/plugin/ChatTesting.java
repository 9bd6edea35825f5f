package com.selnoren.taxi.driver.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.plugin.PluginLauncher;
import com.selnoren.taxi.driver.db.ChatSmsDao;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.driver.testing.Steps;
import com.tellaza.swing.activitys.PluginContainer1;
import com.tellaza.swing.services.PluginManagerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** Shared steps of the order chat tests. */
final class ChatTesting {

    static final String ORDER = "o100";
    static final String PASSENGER = "p100";

    private ChatTesting() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The driver's order with the passenger, as the app keeps it (records), one message unread. */
    static Uri order(Driver d) {
        ContentValues values = new ContentValues();
        values.put("user_id", d.did);
        values.put("order_id", ORDER);
        values.put("target_uid", PASSENGER);
        values.put("newmsg_count", 1);
        return RecordsDao.insertRecord(app(), values);
    }

    /** A message of the order's chat as ImpsChatService stores one (received: source 0; sent: source 4). */
    static Uri message(Driver d, int source, int status, String text) {
        ContentValues values = new ContentValues();
        values.put("user_id", d.did);
        values.put("order_id", ORDER);
        values.put("source", source);
        values.put("type", 1);
        values.put("mark_read", 1);
        values.put("content", text);
        values.put("status", status);
        values.put("created", System.currentTimeMillis());
        return ChatSmsDao.insertChatSms(values, app());
    }

    /** The order screen of the order, started as the app starts it (extra KEY_URI), once the order is loaded. */
    static Activity orderScreen(Uri order) {
        Activity detail = start(new Intent().setClassName(app(), "com.selnoren.taxi.driver.activity.OrderDetailActivity")
                .putExtra("KEY_URI", order.toString()));
        Steps.await("the order loaded", () -> detail.findViewById(R.id.messageBtn).hasOnClickListeners());
        return detail;
    }

    /** Opens the order's chat in the plug-in as the order screens do (PluginLauncher with "uri" and "iswork"). */
    static Activity launchChat(Uri order) {
        Bundle bundle = new Bundle();
        bundle.putString("uri", order.toString());
        bundle.putBoolean("iswork", true);
        new PluginLauncher(app()).launch("com.selnoren.driverchat", bundle);
        return followPluginStart();
    }

    /**
     * Follows the plug-in start the app sent: the CMD_START_PLUGIN intent to PluginManagerService, the
     * container it opens (LoadStage), and the container LoadStage opens (MainStage).
     */
    static Activity followPluginStart() {
        Intent command = nextPluginStart();
        assertNotNull("no plug-in start", command);
        assertEquals(PluginManagerService.class.getName(), command.getComponent().getClassName());
        Robolectric.buildService(PluginManagerService.class, command).create().startCommand(0, 1);
        Intent container = shadowOf(app()).getNextStartedActivity();
        assertEquals(PluginContainer1.class.getName(), container.getComponent().getClassName());
        Activity load = start(container);
        Intent main = shadowOf(load).getNextStartedActivity();
        assertEquals("com.selnoren.driverchat.stages.MainStage", main.getStringExtra("KEY_PLUGIN_NAME"));
        return start(main);
    }

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<Activity, ActivityController<?>>();

    /** Ends an activity started here as the system ends a finished one. */
    static void destroy(Activity activity) {
        CONTROLLERS.remove(activity).pause().stop().destroy();
    }

    /** The next CMD_START_PLUGIN the app sent, skipping the other services it started, else null. */
    static Intent nextPluginStart() {
        for (Intent sent = shadowOf(app()).getNextStartedService(); sent != null; sent = shadowOf(app()).getNextStartedService()) {
            if ("CMD_START_PLUGIN".equals(sent.getAction())) {
                return sent;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the thread's rows as the list shows them (the text rows' content view). */
    static String thread(ListView list, int contentId) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(contentId);
            sb.append(sb.length() == 0 ? "" : "|").append(text == null ? "?" : text.getText());
        }
        return sb.toString();
    }
}
