package com.selnoren.taxi.driver.core;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.LoginDriverActivity;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.activity.TokenValidActivity;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.LoginCommands;
import com.selnoren.taxi.util.UpdateManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: a driver the server holds logs in from LoginDriverActivity; a wrong password is refused with its
 * message, the right one goes on through TokenValidActivity to MainActivity, which offers the newer version
 * that the server's version check (10008) names in the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LoginFlowTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void wrongPasswordIsRefusedRightOneReachesMainWhichOffersTheNewerVersion() {
        Driver driver = server.get().seedDriver("13800000001", "secret");
        server.get().store(LoginCommands.Releases.class).latest =
                new LoginCommands.Release(Integer.MAX_VALUE, "9.9", "http://127.0.0.1/driver.apk", "Faster maps", false);
        UpdateManager.setEnabled(true);
        // the welcome guide was seen before (WelcomeActivity sets this), so the route ends on the main screen
        App.getInstance2().getLocalStore().setGuideShown(true);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoginDriverActivity.class).putExtra("type", 10004);
        LoginDriverActivity login = Robolectric.buildActivity(LoginDriverActivity.class, open).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000001");

        ((EditText) login.findViewById(R.id.login_pwd)).setText("wrong1");
        login.findViewById(R.id.login_login).performClick();
        String refused = login.getString(R.string.loginactivity_error_psw);
        await("the refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.login_pwd)).setText("secret");
        login.findViewById(R.id.login_login).performClick();
        await("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent routed = shadowOf(login).getNextStartedActivity();
        assertEquals(TokenValidActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals(driver.did, App.getInstance2().getUserInfo().getDid());

        Activity valid = Robolectric.buildActivity(TokenValidActivity.class, routed).setup().get();
        Intent main = shadowOf(valid).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the main screen binds CoreService; here the binder comes from the real service, as Android would hand it
        ServiceController<CoreService> core = Robolectric.buildService(CoreService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class), core.get().onBind(main));
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(home.isFinishing());
            await("the update dialog", () -> ShadowAlertDialog.getLatestDialog() != null
                    && ShadowAlertDialog.getLatestDialog().findViewById(R.id.version_info) != null);
            TextView version = (TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.version_info);
            assertTrue(version.getText().toString(), version.getText().toString().contains("9.9"));
        } finally {
            core.destroy();
        }
    }
}
