package com.selnoren.taxi.driver.login;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.lastToast;
import static com.selnoren.taxi.driver.testing.Steps.loginThroughScreen;
import static com.selnoren.taxi.driver.testing.Steps.nextStarted;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ModifyPhoneActivity;
import com.selnoren.taxi.driver.activity.TokenValidActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Job: the older two-step phone change (activity.ModifyPhoneActivity): the number held now, then the new one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ModifyPhoneVerifyTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Driver driver;

    @Before
    public void setUp() {
        driver = server.get().seedDriver("13500135000", "secret1");
        loginThroughScreen(driver.mob, driver.pwd);
    }

    /** Step 1 as it opens: the held number is shown; the code is asked for and filled in as it arrives. */
    private ModifyPhoneActivity stepOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPhoneActivity.class).putExtra("step", 1);
        ModifyPhoneActivity one = start(intent);
        assertEquals(driver.mob, ((TextView) one.findViewById(R.id.phone_text)).getText().toString());
        one.findViewById(R.id.identify_code).performClick();
        EditText code = (EditText) one.findViewById(R.id.verify);
        await("the SMS code", () -> code.getText().length() == 4);
        return one;
    }

    @Test
    public void wrongCodeStopsAtStepOne() {
        ModifyPhoneActivity one = stepOne();
        EditText code = (EditText) one.findViewById(R.id.verify);
        code.setText("0000".equals(code.getText().toString()) ? "1111" : "0000");
        one.findViewById(R.id.next_button).performClick();
        await("the refusal", () -> one.getString(R.string.modify_phone_verify_code_error).equals(lastToast()));
        assertNull(shadowOf(one).getNextStartedActivity());
    }

    @Test
    public void changesTheNumberAndTheNewOneLogsIn() {
        ModifyPhoneActivity one = stepOne();
        one.findViewById(R.id.next_button).performClick();
        await("step two", () -> shadowOf(one).peekNextStartedActivity() != null);
        ModifyPhoneActivity two = start(nextStarted(one, ModifyPhoneActivity.class));

        ((EditText) two.findViewById(R.id.phone)).setText("13600136000");
        two.findViewById(R.id.identify_code).performClick();
        EditText code = (EditText) two.findViewById(R.id.verify);
        await("the SMS code", () -> code.getText().length() == 4);
        ((EditText) two.findViewById(R.id.password)).setText("secret1");
        two.findViewById(R.id.next_button).performClick();
        await("the change", () -> "13600136000".equals(TaxiApp.getInstance().getLocalStore().getAccount()));

        assertEquals(TokenValidActivity.class.getName(), loginThroughScreen("13600136000", "secret1").getComponent().getClassName());
    }
}
