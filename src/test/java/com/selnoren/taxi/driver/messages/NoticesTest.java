package com.selnoren.taxi.driver.messages;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ImportantNoticeActivity;
import com.selnoren.taxi.driver.activity.NoticeCenterActivity;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.db.NoticeDao;
import com.selnoren.taxi.driver.service.RollService;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.MessageCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs: important notices, the notice polling service and the notice centre. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static String rowTitle(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    /** The important notice screen asks the server (10101), lists its notices and opens the tapped one. */
    @Test
    public void importantNoticesListServerNoticesAndOpenTheTappedOne() {
        loggedIn(server.get());
        server.get().store(MessageCommands.Notices.class).add("Airport queue open", "Terminal 2", "http://127.0.0.1/n1.htm");

        ImportantNoticeActivity screen = Robolectric.buildActivity(ImportantNoticeActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.noticeListView);
        await("the notices of 10101", () -> list.getAdapter().getCount() == 1);
        assertEquals("Airport queue open", rowTitle(list, 0));

        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/n1.htm", opened.getStringExtra(WebViewActivity.KEY_URL));
    }

    /**
     * The polling service fetches new notices into the notice centre and shows them in the status bar; the
     * notification opens the notice centre, which lists the notice and marks it read when left.
     */
    @Test
    public void rollServiceFetchesNoticesThatTheNoticeCentreShows() {
        loggedIn(server.get());
        server.get().store(MessageCommands.Notices.class).add("Fare change", "From Monday", "http://127.0.0.1/n2.htm");
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        Robolectric.buildService(RollService.class).create();
        await("the notice notification", () -> shadowOf(manager).getNotification(7888) != null);
        Notification notification = shadowOf(manager).getNotification(7888);
        assertEquals("Fare change", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        ActivityController<NoticeCenterActivity> centre = Robolectric.buildActivity(NoticeCenterActivity.class, open).setup();
        ListView list = (ListView) centre.get().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Fare change", rowTitle(list, 0));
        assertEquals(1, NoticeDao.countUnread(app));

        centre.pause().stop().destroy();
        assertEquals(0, NoticeDao.countUnread(app));
    }
}
