package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.lastToast;
import static com.selnoren.taxi.driver.settings.SettingsTesting.login;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.AccountPrepaidActivity;
import com.selnoren.taxi.driver.activity.AlipayBindActivity;
import com.selnoren.taxi.driver.activity.BindBankCardActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.SettingsCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs: bank card binding, Alipay binding and the prepaid top-up. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MoneyTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Driver loggedIn() {
        Driver d = server.get().seedDriver("13700137000", "pw1234");
        login(d.mob, d.pwd);
        return d;
    }

    private static void type(android.app.Activity screen, int id, String text) {
        EditText field = (EditText) screen.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    private static void pick(android.app.Activity screen, int selector, int item) {
        screen.findViewById(selector).performClick();
        ListView list = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(item), item, item);
    }

    @Test
    public void bindsABankCardAndRefusesAShortCardNumber() {
        Driver d = loggedIn();
        BindBankCardActivity bind = start(BindBankCardActivity.class);
        await("the bank list", () -> App.getInstance().getBankData().getSupportBankList() != null);
        await("the provinces", () -> App.getInstance().getBankData().getProvinceCity() != null);
        pick(bind, R.id.selectBankSpinner, 0);
        type(bind, R.id.bankcardNo, "62220212");
        type(bind, R.id.bankcardNoReInput, "62220212");
        type(bind, R.id.bankcardName, "Zhang San");
        pick(bind, R.id.selectProvinceSpinner, 2);
        pick(bind, R.id.selectpCitySpinner, 1);
        type(bind, R.id.brancherBank, "Futian");
        bind.findViewById(R.id.bind).performClick();
        assertEquals(bind.getString(R.string.bindbankcardactivity_input_valid_card), lastToast());
        assertNull(d.bankinfo);

        type(bind, R.id.bankcardNo, "6222021234567890");
        type(bind, R.id.bankcardNoReInput, "6222021234567890");
        bind.findViewById(R.id.bind).performClick();
        await("the bound card", () -> d.bankinfo != null);
        await("the locked form", () -> bind.findViewById(R.id.bind).getVisibility() == View.GONE);
        assertEquals("6222021234567890", d.bankinfo.get("card").getAsString());
        assertEquals("Zhang San", d.bankinfo.get("owner").getAsString());
    }

    @Test
    public void bindsAnAlipayAccountAndRefusesABadAccount() {
        Driver d = loggedIn();
        AlipayBindActivity bind = start(AlipayBindActivity.class);
        type(bind, R.id.alipay_account, "not an account");
        type(bind, R.id.alipay_name, "Zhang San");
        bind.findViewById(R.id.bind).performClick();
        assertEquals(bind.getString(R.string.alipaybindactivity_invalid_alipay_account), lastToast());
        assertEquals(0, d.pay.size());

        type(bind, R.id.alipay_account, "zhang@example.com");
        bind.findViewById(R.id.bind).performClick();
        await("the bound account", () -> d.pay.size() == 1);
        await("the locked form", () -> bind.findViewById(R.id.bind).getVisibility() == View.GONE);
        assertEquals("zhang@example.com", d.pay.get(0).getAsJsonObject().get("paccount").getAsString());
    }

    @Test
    public void topsUpWithAPrepaidCardOnce() {
        Driver d = loggedIn();
        server.get().store(SettingsCommands.PrepaidCards.class).byNumber.put("88001", new SettingsCommands.PrepaidCard("4321", 50));
        AccountPrepaidActivity pay = start(AccountPrepaidActivity.class);
        pay.findViewById(R.id.prepaid_comfirm).performClick();
        assertEquals(pay.getString(R.string.accountprepaidactivity_input_paycode), lastToast());
        type(pay, R.id.prepaid_cardno, "88001");
        type(pay, R.id.prepaid_cardpwd, "1111");
        pay.findViewById(R.id.prepaid_comfirm).performClick();
        await("the refusal", () -> "invalid prepaid card".equals(lastToast()));
        assertEquals(0, d.balance);
        type(pay, R.id.prepaid_cardpwd, "4321");
        pay.findViewById(R.id.prepaid_comfirm).performClick();
        await("the top-up", pay::isFinishing);
        assertEquals(50, d.balance);
        assertTrue(server.get().store(SettingsCommands.PrepaidCards.class).byNumber.get("88001").used);
    }
}
