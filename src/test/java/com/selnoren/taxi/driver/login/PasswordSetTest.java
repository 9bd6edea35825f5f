package com.selnoren.taxi.driver.login;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.lastToast;
import static com.selnoren.taxi.driver.testing.Steps.loginThroughScreen;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.PasswordSetActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.view.SettingEditorItem;
import com.selnoren.taxi.server.Driver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.RuntimeEnvironment;

/** Job: change password (PasswordSetActivity, opened from the personal settings' password row). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PasswordSetTest {

    @Rule
    public ServerRule server = new ServerRule();

    private PasswordSetActivity open(Driver d) {
        loginThroughScreen(d.mob, d.pwd);
        return start(new Intent(RuntimeEnvironment.getApplication(), PasswordSetActivity.class));
    }

    private static void type(PasswordSetActivity screen, String first, String second) {
        ((SettingEditorItem) screen.findViewById(R.id.password0)).setValue(first);
        ((SettingEditorItem) screen.findViewById(R.id.password1)).setValue(second);
        screen.findViewById(R.id.save).performClick();
    }

    @Test
    public void mismatchedPasswordsAreRefused() {
        Driver d = server.get().seedDriver("13700137000", "oldpw1");
        PasswordSetActivity screen = open(d);
        type(screen, "newpw1", "newpw2");
        assertEquals(screen.getString(R.string.passwordsetactivity_error_two_times_psw), lastToast());
        assertTrue(server.get().requests(20007).isEmpty());
    }

    @Test
    public void newPasswordIsSetOnTheServer() {
        Driver d = server.get().seedDriver("13700137000", "oldpw1");
        PasswordSetActivity screen = open(d);
        type(screen, "newpw1", "newpw1");
        await("the change", screen::isFinishing);
        assertEquals("newpw1", d.pwd);
    }
}
