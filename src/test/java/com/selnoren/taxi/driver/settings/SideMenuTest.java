package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.settings.SettingsTesting.login;
import static com.selnoren.taxi.driver.testing.Steps.nextStarted;
import static com.selnoren.taxi.driver.testing.Steps.reopenTheClickThrottle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.activity.more.MoreActivity;
import com.selnoren.taxi.driver.fragment.main.SettingNavFragment;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.SettingsCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Job: the side menu (SettingNavFragment, 60025), held by a plain FragmentActivity as the sliding
 * main screen's menu slot holds it (MainSlideTest opens it there).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SideMenuTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static View redPoint(FragmentActivity host, int icon) {
        return host.findViewById(icon).findViewById(R.id.setting_red_point);
    }

    @Test
    public void showsTheFiguresAndMarksOnlyANewerBulletin() {
        Driver d = server.get().seedDriver("13700137000", "pw1234");
        d.balance = 37;
        server.get().store(SettingsCommands.MenuTimes.class).bulletinUpdated = 5000;
        login(d.mob, d.pwd);
        AppPreferences.getInstance().setBulletinUpdate(0);
        AppPreferences.getInstance().setCmallUpdate(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingNavFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();

        TextView fares = (TextView) host.findViewById(R.id.fares_account).findViewById(R.id.setting_icon_desc);
        await("the fare account", () -> "37".equals(fares.getText().toString()));
        assertEquals(View.VISIBLE, redPoint(host, R.id.setting_bulletin_board).getVisibility());
        assertTrue(redPoint(host, R.id.setting_coin_mall).getVisibility() != View.VISIBLE);

        host.findViewById(R.id.setting_bulletin_board).performClick();
        Intent page = nextStarted(host, WebViewActivity.class);
        assertTrue(String.valueOf(page.getExtras()).contains("new_policy.htm"));
        assertEquals(5000, AppPreferences.getInstance().getBulletinUpdate());
        assertTrue(redPoint(host, R.id.setting_bulletin_board).getVisibility() != View.VISIBLE);

        reopenTheClickThrottle();
        host.findViewById(R.id.setting_head).performClick();
        assertEquals(2, nextStarted(host, MoreActivity.class).getIntExtra("type", 0));
    }
}
