package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.settings.SettingsTesting.login;
import static com.selnoren.taxi.driver.testing.Steps.nextStarted;
import static com.selnoren.taxi.driver.testing.Steps.reopenTheClickThrottle;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.LevelActivity;
import com.selnoren.taxi.driver.activity.more.MoreActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Job: the driver level page (LevelActivity, from the personal page's level row). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LevelTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void levelRowOpensTheLevelPageWhoseBackCloses() {
        Driver d = server.get().seedDriver("13700137000", "pw1234");
        login(d.mob, d.pwd);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("type", 2)).setup().get();
        reopenTheClickThrottle();
        more.findViewById(R.id.personal_level).performClick();
        LevelActivity level = start(nextStarted(more, LevelActivity.class));
        WebView web = (WebView) level.findViewById(R.id.simple_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("level.htm") && url.contains("127.0.0.1"));
        assertEquals(View.GONE, level.findViewById(R.id.ll_level_up).getVisibility());
        reopenTheClickThrottle();
        level.findViewById(R.id.title_left_btn).performClick();
        assertTrue(level.isFinishing());
    }
}
