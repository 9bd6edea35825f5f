package com.selnoren.taxi.driver.messages;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.awaitWithClock;
import static com.selnoren.taxi.driver.messages.MessagesTesting.linkedCoreService;
import static com.selnoren.taxi.driver.testing.Steps.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.activity.RecordActivity;
import com.selnoren.taxi.driver.activity.TokenValidActivity;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.ChatCommands;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Json;
import com.selnoren.taxi.server.MessageCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/** Job: the status-bar notifications of the driver's state, chat messages and pushed notices. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class NotificationsTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** DriverStatusNotifier: on work the core service shows the ongoing "working" notification; a later off state takes it away. */
    @Test
    public void onWorkTheServiceShowsTheWorkingNotificationUntilTheStateChanges() throws Exception {
        Driver d = loggedIn(server.get());
        App.getInstance2().getUserInfo().getDriverInfo().setWork(1);
        ServiceController<CoreService> service = linkedCoreService(server.get(), d);
        try {
            App.getInstance2().startServiceForeground();
            Notification working = notifications().getNotification(10);
            assertEquals("Working", working.tickerText.toString());
            assertTrue((working.flags & Notification.FLAG_ONGOING_EVENT) != 0);
            Intent open = shadowOf(working.contentIntent).getSavedIntent();
            assertEquals(TokenValidActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(1, open.getIntExtra("state", -1));

            // The TCP login's reply, handled on the link's own thread, may show the working state once more after
            // the broadcast; the broadcast is sent again until the notification is gone.
            await("the notification taken away", () -> {
                if (notifications().getNotification(10) == null) {
                    return true;
                }
                RuntimeEnvironment.getApplication().sendBroadcast(
                        new Intent("reshowNotify").putExtra("AppCode", TaxiApp.getInstance().hashCode()));
                return false;
            });
        } finally {
            service.destroy();
        }
    }

    /** service.NotificationHelper: a passenger's chat message pushed over TCP (8005) is announced with a notification to the records. */
    @Test
    public void passengersChatMessageIsAnnouncedInTheStatusBar() throws Exception {
        Driver d = loggedIn(server.get());
        ContentValues order = new ContentValues();
        order.put("user_id", d.did);
        order.put("order_id", "o7");
        order.put("target_uid", "p7");
        RecordsDao.insertRecord(RuntimeEnvironment.getApplication(), order);
        ServiceController<CoreService> service = linkedCoreService(server.get(), d);
        try {
            assertTrue(ChatCommands.passengerSays(server.get(), d, "o7", "p7", "At the gate"));
            int id = 2131230759; // the kind ImpsChatService announces passengers' messages under
            awaitWithClock("the chat notification", () -> notifications().getNotification(id) != null);
            Notification chat = notifications().getNotification(id);
            assertEquals(RecordActivity.class.getName(),
                    shadowOf(chat.contentIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            service.destroy();
        }
    }

    /** business.notification.NotificationHelper: a notice for the status bar (tosys) is shown there while the app is in the background. */
    @Test
    public void pushedNoticeForTheStatusBarIsShownWhileTheAppIsInTheBackground() throws Exception {
        Driver d = loggedIn(server.get());
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        ServiceController<CoreService> service = linkedCoreService(server.get(), d);
        try {
            JsonObject notice = Json.obj("sid", "n5", "sver", 1, "msgtype", 0, "deadline", 30, "title", "Rain tonight",
                    "tosys", 1, "visutype", 3, "subinfo", Json.obj("msgbody", "Drive carefully",
                            "btn", Json.obj("text", "OK", "action", Json.obj("actype", 0, "url", ""))));
            MessageCommands.pushNotice(server.get(), d, notice);
            await("the status-bar notice", () -> notifications().getAllNotifications().stream()
                    .anyMatch(n -> "Rain tonight".equals(String.valueOf(shadowOf(n).getContentText()))));
        } finally {
            service.destroy();
        }
    }
}
