package com.selnoren.taxi.driver.login;

import static com.selnoren.taxi.driver.testing.Steps.loginThroughScreen;
import static com.selnoren.taxi.driver.testing.Steps.nextStarted;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.LoginDriverActivity;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.activity.PasswordSetActivity;
import com.selnoren.taxi.driver.activity.TokenValidActivity;
import com.selnoren.taxi.driver.activity.WelcomeActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.RuntimeEnvironment;

/** Jobs: the first-run guide (WelcomeActivity, routed to after the first login) and logout. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WelcomeAndLogoutTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void firstLoginShowsTheGuideOnceThenTheMainScreen() {
        Driver d = server.get().seedDriver("13100131000", "guide12");
        TokenValidActivity router = start(loginThroughScreen(d.mob, d.pwd));
        WelcomeActivity welcome = start(nextStarted(router, WelcomeActivity.class));
        assertTrue(App.getInstance2().getLocalStore().isWelcomeShown());

        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // the last guide page is the one that takes a tap
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        nextStarted(welcome, MainActivity.class);

        // the next start skips the guide
        TokenValidActivity again = start(new Intent(RuntimeEnvironment.getApplication(), TokenValidActivity.class));
        nextStarted(again, MainActivity.class);
    }

    @Test
    public void logoutClosesTheScreensAndShowsTheLogin() {
        Driver d = server.get().seedDriver("13100131000", "guide12");
        loginThroughScreen(d.mob, d.pwd);
        PasswordSetActivity open = start(new Intent(RuntimeEnvironment.getApplication(), PasswordSetActivity.class));

        App.getInstance2().logout((String) null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(open.isFinishing());
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginDriverActivity.class.getName(), shown.getComponent().getClassName());
        assertFalse(TaxiApp.getInstance().getSession().isLoggedIn());
        // a second logout does nothing
        App.getInstance2().logout((String) null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
