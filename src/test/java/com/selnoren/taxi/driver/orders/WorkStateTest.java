package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.activity.more.MoreActivity;
import com.selnoren.taxi.driver.fragment.main.OnworkFragment;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.util.VolumeMonitor;
import com.selnoren.taxi.server.Driver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * Jobs: the main work screen, going on work from its bottom bar (40001, then the work config 40031
 * raises the volume), the urgent task query (70008), its menu button.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WorkStateTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        OrdersTesting.stopCore();
    }

    @Test
    public void startWorkButtonPutsDriverOnWorkAndShowsOrderPanel() throws Exception {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000101");
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        freshVolumeMonitor();

        MainActivity main = OrdersTesting.onWork();

        assertEquals(1, server.get().requests(40001).size());
        assertEquals(Driver.WORK_ON, d.work);
        assertEquals(d.lastcarno, server.get().requests(40001).get(0).getAsJsonObject("request").get("carno").getAsString());
        assertTrue(main.isWorking());
        // the main screen asks for the day's urgent tasks when it comes to the front (70008)
        assertNotNull("the urgent task query", server.get().awaitRequest(70008, 60000));
        // the work config (40031) starts the volume tasks: orders are announced at full volume
        OrdersTesting.awaitApp("the raised volume", () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC)
                == audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * VolumeMonitor is a process-wide singleton holding the AudioManager of the application that made it; an
     * earlier test's application is gone, so this test's process starts without one, as a real one does.
     */
    private static void freshVolumeMonitor() throws ReflectiveOperationException {
        Field instance = VolumeMonitor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        VolumeMonitor old = (VolumeMonitor) instance.get(null);
        if (old != null) {
            old.cancelTimer();
        }
        instance.set(null, null);
    }

    @Test
    public void mockLocationsBlockGoingOnWork() {
        OrdersTesting.loggedIn(server.get(), "13800000102");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.bottom).findViewById(R.id.title_right_btn).performClick();
        OrdersTesting.awaitApp("mock location warning", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        assertTrue(server.get().requests(40001).isEmpty());
        assertFalse(main.isWorking());
    }

    @Test
    public void menuButtonOfTheMainScreenOpensMore() {
        OrdersTesting.loggedIn(server.get(), "13800000103");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        OrdersTesting.tap(main.findViewById(R.id.titlebar).findViewById(R.id.title_left_btn));

        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
    }
}
