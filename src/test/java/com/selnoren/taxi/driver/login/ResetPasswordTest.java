package com.selnoren.taxi.driver.login;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.lastToast;
import static com.selnoren.taxi.driver.testing.Steps.nextStarted;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.LoginDriverActivity;
import com.selnoren.taxi.driver.activity.RegistActivity;
import com.selnoren.taxi.driver.activity.TokenValidActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.view.PromptInputItem;
import com.selnoren.taxi.server.Driver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.RuntimeEnvironment;

/** Job: reset a forgotten password (RegistActivity in entry mode 1, from the login screen's "forgot" link). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ResetPasswordTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Driver driver;
    private RegistActivity reset;

    @Before
    public void openFromLogin() {
        driver = server.get().seedDriver("13200132000", "forgot1");
        LoginDriverActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginDriverActivity.class));
        ((EditText) login.findViewById(R.id.login_phone)).setText(driver.mob);
        login.findViewById(R.id.login_forget_pwd).performClick();
        reset = start(nextStarted(login, RegistActivity.class));
        assertEquals(driver.mob, ((PromptInputItem) reset.findViewById(R.id.regist_phone)).getText());
        reset.findViewById(R.id.getIdentifyCodeBtn).performClick();
        final EditText code = (EditText) reset.findViewById(R.id.regist_v1_verify);
        await("the SMS code", () -> code.getText().length() == 4);
        ((PromptInputItem) reset.findViewById(R.id.setPwd)).setText("newpw9");
    }

    @Test
    public void wrongCodeKeepsTheOldPassword() {
        ((EditText) reset.findViewById(R.id.regist_v1_verify)).setText("0000".equals(code()) ? "1111" : "0000");
        reset.findViewById(R.id.confirm).performClick();
        await("the refusal", () -> reset.getString(R.string.forgetpasswordavtivity_error_auth_code).equals(lastToast()));
        assertEquals("forgot1", driver.pwd);
    }

    @Test
    public void newPasswordLogsTheDriverIn() {
        reset.findViewById(R.id.confirm).performClick();
        await("the login", () -> shadowOf(reset).peekNextStartedActivity() != null);
        nextStarted(reset, TokenValidActivity.class);
        assertEquals("newpw9", driver.pwd);
    }

    private String code() {
        return ((EditText) reset.findViewById(R.id.regist_v1_verify)).getText().toString();
    }
}
