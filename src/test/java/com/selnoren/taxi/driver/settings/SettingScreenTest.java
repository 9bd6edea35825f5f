package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverSettings;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.BindBankCardActivity;
import com.selnoren.taxi.driver.activity.LoginActivity;
import com.selnoren.taxi.driver.activity.SettingActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.testing.Steps;
import com.selnoren.taxi.server.Driver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Job: the old settings screen: its toggles, the city's offline map, the bank card row and logout. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SettingScreenTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static AlertDialog latestDialog() {
        await("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void togglesOfflineMapBankCardAndLogoutWork() {
        Driver d = server.get().seedDriver("13700137002", "pw1234");
        d.city = "北京市";
        SettingsTesting.login(d.mob, d.pwd);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity settings = Steps.start(SettingActivity.class);

        boolean tts = DriverSettings.getInstance().isTtsEnabled();
        settings.findViewById(R.id.rcrr_tts).performClick();
        assertEquals(!tts, DriverSettings.getInstance().isTtsEnabled());
        assertEquals(!tts, ((ToggleButton) settings.findViewById(R.id.set_tts)).isChecked());
        boolean pop = DriverSettings.getInstance().isPopOrderEnabled();
        settings.findViewById(R.id.rcrr_poporder).performClick();
        assertEquals(!pop, DriverSettings.getInstance().isPopOrderEnabled());

        // The download offer turned down first: the row still offers the download.
        TextView progress = (TextView) settings.findViewById(R.id.tv_progress);
        String offer = progress.getText().toString();
        settings.findViewById(R.id.rcrr_offline_map).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Steps.await("the dialog closed", () -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(offer, progress.getText().toString());
        ShadowAlertDialog.reset();
        settings.findViewById(R.id.rcrr_offline_map).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the city's map downloaded", () -> settings.getString(R.string.downloaded).equals(progress.getText().toString()));

        settings.findViewById(R.id.bindBankCard).performClick();
        nextStarted(settings, BindBankCardActivity.class);

        settings.findViewById(R.id.logout).performClick();
        await("the logout", () -> shadowOf(settings).peekNextStartedActivity() != null);
        nextStarted(settings, LoginActivity.class);
        assertFalse(App.getInstance().getSession().isLoggedIn());
        assertTrue(settings.isFinishing());
    }
}
