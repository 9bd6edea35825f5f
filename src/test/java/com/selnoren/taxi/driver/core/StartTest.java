package com.selnoren.taxi.driver.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.LoadActivity;
import com.selnoren.taxi.driver.activity.LoginDriverActivity;
import com.selnoren.taxi.driver.activity.TokenValidActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.testing.Steps;
import com.selnoren.taxi.server.Driver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

/**
 * Job: the app starts from its launcher (App, then LoadActivity's splash) and reaches the login screen; with a
 * stored login the splash has the server check the token first and goes on to TokenValidActivity.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartTest {

    /** nothing is stored, so the start asks nothing of the server; the app's start-up requests go to the stand-in */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void launcherShowsTheSplashThenTheLoginForm() {
        assertTrue("the manifest's application", RuntimeEnvironment.getApplication() instanceof App);

        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // nothing stored: the splash stays its 3 s before the login screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(load).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(LoginDriverActivity.class.getName(), next.getComponent().getClassName());
        LoginDriverActivity login = Robolectric.buildActivity(LoginDriverActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.login_phone).isShown());
        assertTrue(login.findViewById(R.id.login_pwd).isShown());
        assertTrue(login.findViewById(R.id.login_login).isShown());
    }

    @Test
    public void storedLoginIsCheckedWithTheServerFirst() {
        Driver driver = server.get().seedDriver("13800000003", "secret");
        server.get().drivers().newSession(driver);
        TaxiApp.getInstance().saveLoginInfo(driver.did, driver.idx, driver.token, driver.mob);

        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // the token check (20005) answers, then the splash waits its 2 s
        Steps.awaitWithClock("the next screen", () -> shadowOf(load).peekNextStartedActivity() != null);
        assertEquals(1, server.get().requests(20005).size());
        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(TokenValidActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(driver.did, App.getInstance2().getUserInfo().getDid());
    }
}
