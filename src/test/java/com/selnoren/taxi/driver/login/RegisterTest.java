package com.selnoren.taxi.driver.login;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.lastToast;
import static com.selnoren.taxi.driver.testing.Steps.nextStarted;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.LoginDriverActivity;
import com.selnoren.taxi.driver.activity.RegCityActivity;
import com.selnoren.taxi.driver.activity.RegSecondActivity;
import com.selnoren.taxi.driver.activity.RegisterActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.view.PromptInputItem;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.RegistrationCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: register step 1 (RegisterActivity), opened from the login screen's title bar. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RegisterTest {

    @Rule
    public ServerRule server = new ServerRule();

    private RegisterActivity openFromLogin() {
        LoginDriverActivity login = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginDriverActivity.class));
        login.findViewById(R.id.titlebar).findViewById(R.id.title_right_btn).performClick();
        return start(nextStarted(login, RegisterActivity.class));
    }

    @Test
    public void emptyPhoneAsksForThePhoneAndSendsNoCode() {
        RegisterActivity register = openFromLogin();
        register.findViewById(R.id.get_validata_number).performClick();
        assertEquals(register.getString(R.string.logindriveractivity_input_phone_number), lastToast());
        assertTrue(server.get().requests(10005).isEmpty());
    }

    @Test
    public void registeredNumberOpensTheLoginScreenWithThatNumber() {
        Driver d = server.get().seedDriver("13800138001", "abc123");
        RegisterActivity register = openFromLogin();
        ((PromptInputItem) register.findViewById(R.id.phone_number)).setText(d.mob);
        register.findViewById(R.id.get_validata_number).performClick();

        await("the login screen", () -> shadowOf(register).peekNextStartedActivity() != null);
        LoginDriverActivity login = start(nextStarted(register, LoginDriverActivity.class));
        assertEquals(d.mob, ((EditText) login.findViewById(R.id.login_phone)).getText().toString());
    }

    @Test
    public void registersTheDriverAndOpensStepTwo() {
        RegisterActivity register = openFromLogin();
        // the city picker answers as RegCityActivity does
        register.findViewById(R.id.city).performClick();
        Intent picker = nextStarted(register, RegCityActivity.class);
        shadowOf(register).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("address", "Beijing").putExtra("cityid", "110100"));

        ((PromptInputItem) register.findViewById(R.id.phone_number)).setText("13800138000");
        ((PromptInputItem) register.findViewById(R.id.password)).setText("abc123");
        register.findViewById(R.id.get_validata_number).performClick();
        final EditText code = (EditText) register.findViewById(R.id.validata_number);
        await("the SMS code", () -> code.getText().length() == 4);

        ((CheckBox) register.findViewById(R.id.agree_lience)).setChecked(true);
        register.findViewById(R.id.button1).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await("step two", () -> shadowOf(register).peekNextStartedActivity() != null);
        nextStarted(register, RegSecondActivity.class);
        Driver d = server.get().drivers().byMob("13800138000");
        assertNotNull(d);
        assertEquals("abc123", d.pwd);
        assertEquals(RegistrationCommands.STATUS_PROFILE, d.status);
        assertEquals("110100", d.city);
    }
}
