package com.selnoren.taxi.driver.login;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.lastToast;
import static com.selnoren.taxi.driver.testing.Steps.nextStarted;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.LoginDriverActivity;
import com.selnoren.taxi.driver.activity.SecurityVerifyActivity;
import com.selnoren.taxi.driver.activity.TokenValidActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.RegistrationCommands;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: the SMS security check a login answered with 7076 leads to (SecurityVerifyActivity). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SecurityVerifyTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Driver driver;

    @Before
    public void setUp() {
        driver = server.get().seedDriver("13900139000", "pass123");
        // the server asks this number's next login for the SMS check
        server.get().store(RegistrationCommands.SecurityChecks.class).mobs.add("13900139000");
    }

    private java.util.Map<String, String> codes() {
        return server.get().store(RegistrationCommands.Codes.class).byKey;
    }

    private SecurityVerifyActivity openFromLogin() {
        LoginDriverActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginDriverActivity.class));
        ((EditText) login.findViewById(R.id.login_phone)).setText("13900139000");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("pass123");
        login.findViewById(R.id.login_login).performClick();
        await("the 7076 warning", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return start(nextStarted(login, SecurityVerifyActivity.class));
    }

    @Test
    public void wrongCodeIsRefused() {
        SecurityVerifyActivity verify = openFromLogin();
        ((EditText) verify.findViewById(R.id.securityverify_edittext)).setText("0000".equals(codes().get("3:13900139000")) ? "1111" : "0000");
        verify.findViewById(R.id.confirm_button).performClick();
        await("the refusal", () -> verify.getString(R.string.forgetpasswordavtivity_error_auth_code).equals(lastToast()));
        assertEquals(null, shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void theSentCodeLogsTheDriverIn() {
        SecurityVerifyActivity verify = openFromLogin();
        EditText code = (EditText) verify.findViewById(R.id.securityverify_edittext);
        // the driver taps the field before typing (Robolectric's window reports the focus the test gives it)
        code.requestFocus();
        shadowOf(verify).setCurrentFocus(code);
        code.setText(codes().get("3:13900139000"));
        verify.findViewById(R.id.confirm_button).performClick();
        await("the login", () -> shadowOf(verify).peekNextStartedActivity() != null);
        nextStarted(verify, TokenValidActivity.class);
        assertNotNull(driver.token);
        assertEquals(driver.token, TaxiApp.getInstance().getSession().getToken());
    }
}
