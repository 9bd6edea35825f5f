package com.selnoren.taxi.driver.login;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.lastToast;
import static com.selnoren.taxi.driver.testing.Steps.loginThroughScreen;
import static com.selnoren.taxi.driver.testing.Steps.nextStarted;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.TokenValidActivity;
import com.selnoren.taxi.driver.activity.modifyphone.MPStepOneActivity;
import com.selnoren.taxi.driver.activity.modifyphone.MPStepThreeBankActivity;
import com.selnoren.taxi.driver.activity.modifyphone.MPStepTwoActivity;
import com.selnoren.taxi.driver.activity.modifyphone.ModifyPhoneActivity;
import com.selnoren.taxi.driver.activity.more.MoreActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.view.PromptInputItem;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.RegistrationCommands;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.RuntimeEnvironment;

/** Job: change the phone number from the personal page's "modify phone" row (70001, MPStepOne → Two → Three (bank) → ModifyPhoneActivity), as the phone-change check opens it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ModifyPhoneTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Driver driver;

    @Before
    public void setUp() {
        driver = server.get().seedDriver("13400134000", "secret1");
        server.get().store(RegistrationCommands.BoundAccounts.class).of(driver).card = "62220212";
        loginThroughScreen(driver.mob, driver.pwd);
    }

    private MPStepOneActivity stepOne(String password) {
        MPStepOneActivity one = start(new Intent(RuntimeEnvironment.getApplication(), MPStepOneActivity.class));
        ((EditText) one.findViewById(R.id.password)).setText(password);
        one.findViewById(R.id.next_button).performClick();
        return one;
    }

    @Test
    public void theModifyPhoneRowOpensStepOne() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("type", 2)).setup().get();
        more.findViewById(R.id.personal_modify_phone).performClick();
        await("step one", () -> shadowOf(more).peekNextStartedActivity() != null);
        nextStarted(more, MPStepOneActivity.class);
    }

    @Test
    public void wrongPasswordStopsAtStepOne() {
        MPStepOneActivity one = stepOne("wrong12");
        await("the refusal", () -> one.getString(R.string.modify_phone_stepone_valid_password_err).equals(lastToast()));
        assertNull(shadowOf(one).getNextStartedActivity());
    }

    @Test
    public void stepThreeTakesANineteenDigitCardNumber() {
        server.get().store(RegistrationCommands.BoundAccounts.class).of(driver).card = "6222021234567890123";
        MPStepThreeBankActivity three = start(new Intent(RuntimeEnvironment.getApplication(), MPStepThreeBankActivity.class).putExtra("pwd", driver.pwd));
        ((EditText) three.findViewById(R.id.account)).setText("6222021234567890123");
        three.findViewById(R.id.next_button).performClick();
        assertNotEquals(three.getString(R.string.modify_phone_stepthree_bank_err), lastToast());
        await("the new phone screen", () -> shadowOf(three).peekNextStartedActivity() != null);
        nextStarted(three, ModifyPhoneActivity.class);
    }

    @Test
    public void changesThePhoneNumber() {
        MPStepOneActivity one = stepOne("secret1");
        await("step two", () -> shadowOf(one).peekNextStartedActivity() != null);
        MPStepTwoActivity two = start(nextStarted(one, MPStepTwoActivity.class));
        two.findViewById(R.id.bank).performClick();
        MPStepThreeBankActivity three = start(nextStarted(two, MPStepThreeBankActivity.class));
        ((EditText) three.findViewById(R.id.account)).setText("62220212");
        three.findViewById(R.id.next_button).performClick();
        await("the new phone screen", () -> shadowOf(three).peekNextStartedActivity() != null);
        ModifyPhoneActivity modify = start(nextStarted(three, ModifyPhoneActivity.class));

        ((PromptInputItem) modify.findViewById(R.id.phone)).setText("13300133000");
        modify.findViewById(R.id.identify_code).performClick();
        final EditText code = (EditText) modify.findViewById(R.id.verify);
        await("the SMS code", () -> code.getText().length() == 4);
        modify.findViewById(R.id.next_button).performClick();
        await("the change", () -> "13300133000".equals(TaxiApp.getInstance().getLocalStore().getAccount()));
        assertEquals("13300133000", server.get().store(RegistrationCommands.PhoneChanges.class).newMobs.get(driver.did));
        // the new number logs in
        assertEquals(TokenValidActivity.class.getName(), loginThroughScreen("13300133000", driver.pwd).getComponent().getClassName());
    }
}
