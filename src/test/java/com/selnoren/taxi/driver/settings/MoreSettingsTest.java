package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.settings.SettingsTesting.login;
import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.lastToast;
import static com.selnoren.taxi.driver.testing.Steps.nextStarted;
import static com.selnoren.taxi.driver.testing.Steps.reopenTheClickThrottle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.AboutActivity;
import com.selnoren.taxi.driver.activity.CarManagerActivity;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.activity.more.MoreActivity;
import com.selnoren.taxi.driver.fragment.assist.PersonalSettingFragment;
import com.selnoren.taxi.driver.fragment.assist.SettingFragment;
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
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs: the "more" container (MoreActivity with FragmentFactory: 2 personal, 3 settings) and the
 * settings page (SettingFragment: auto guide, help page, about, the version check).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MoreSettingsTest {

    @Rule
    public ServerRule server = new ServerRule();

    private MoreActivity openMore(int type) {
        Driver d = server.get().seedDriver("13700137000", "pw1234");
        login(d.mob, d.pwd);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
    }

    @Test
    public void personalPageOpensTheCarListAndBackCloses() {
        MoreActivity more = openMore(2);
        assertTrue(more.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof PersonalSettingFragment);
        reopenTheClickThrottle();
        more.findViewById(R.id.personal_car_man).performClick();
        nextStarted(more, CarManagerActivity.class);
        more.findViewById(R.id.guide_personalset).setVisibility(android.view.View.GONE);
        more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(more.isFinishing());
    }

    @Test
    public void settingsPageTurnsOnAutoGuideOnlyAfterTheConfirmation() {
        MoreActivity more = openMore(3);
        assertTrue(more.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof SettingFragment);
        AppPreferences.getInstance().setAutoGuide(false);
        reopenTheClickThrottle();
        more.findViewById(R.id.setting_auto_guide).performClick();
        assertFalse(AppPreferences.getInstance().isAutoGuide());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.getInstance().isAutoGuide());

        reopenTheClickThrottle();
        more.findViewById(R.id.software_version).findViewById(R.id.setting_line_right_txt).performClick();
        nextStarted(more, AboutActivity.class);
        reopenTheClickThrottle();
        more.findViewById(R.id.settting_help).performClick();
        Intent help = nextStarted(more, WebViewActivity.class);
        assertTrue(help.toString(), String.valueOf(help.getExtras()).contains("commissue.html"));
    }

    @Test
    public void settingsPageSaysTheAppIsUpToDate() {
        MoreActivity more = openMore(3);
        reopenTheClickThrottle();
        more.findViewById(R.id.software_version).performClick(); // "check update" (10008)
        await("the up-to-date toast", () -> more.getString(R.string.settingactivity_latest_version).equals(lastToast()));
    }
}
