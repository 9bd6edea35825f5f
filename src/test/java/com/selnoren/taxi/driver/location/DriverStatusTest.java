package com.selnoren.taxi.driver.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.Intent;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Json;
import com.selnoren.taxi.server.SettingsCommands;
import com.selnoren.taxi.driver.testing.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Job: device and driver status. The app's start registers the device (50324); after login
 * (LoginResponseCallback/LoadActivity) the bank-card review state is polled (DriverRegisterTask,
 * 40053) and the bank list is fetched (40051); the answers come back through ServerMessageHandler.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DriverStatusTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void deviceIsRegisteredAndBankStateAndListAreFetched() throws Exception {
        Driver d = server.get().seedDriver("13800000062", "secret");
        d.bankinfo = Json.obj("province", "Beijing", "city", "Beijing", "card", "6222000011112222", "bname", "Industrial Bank",
                "subbank", "", "owner", d.name, "state", SettingsCommands.STATE_IN_REVIEW);
        Steps.loginAndKeep("13800000062", "secret");
        Steps.await("the device registration", () -> AppPreferences.getInstance().isAppActived());

        // the card is reviewed meanwhile; the app learns it from its 20-minute status poll
        d.bankinfo.addProperty("state", SettingsCommands.STATE_PASSED);
        App.getInstance2().startStatusTimer(App.getInstance2().getUserInfo().getDriverInfo().getBankInfo().getState());
        App.getInstance2().loadBankList();

        Steps.await("the bank state", () -> App.getInstance2().getUserInfo().getDriverInfo().getBankInfo().getState() == 1);
        boolean broadcast = false;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast |= "bindBankcardState".equals(intent.getAction());
        }
        assertTrue("no bindBankcardState broadcast", broadcast);
        Steps.await("the bank list", () -> AppPreferences.getInstance().getBankCards() != null);
        assertEquals(server.get().store(SettingsCommands.Banks.class).list.size(), AppPreferences.getInstance().getBankCards().size());
        assertEquals(2, AppPreferences.getInstance().getBankCards().get(1).getBid());
    }

    @Test
    public void twoPollsAnsweredAfterTheReviewEndedAreBothTaken() throws Exception {
        Driver d = server.get().seedDriver("13800000063", "secret");
        d.bankinfo = Json.obj("card", "6222000011113333", "owner", d.name, "state", SettingsCommands.STATE_IN_REVIEW);
        Steps.loginAndKeep("13800000063", "secret");

        // the card is refused; the status timer is started again while its first poll is unanswered
        d.bankinfo.addProperty("state", SettingsCommands.STATE_REFUSED);
        App.getInstance2().startStatusTimer(App.getInstance2().getUserInfo().getDriverInfo().getBankInfo().getState());
        awaitPolls(1);
        App.getInstance2().startStatusTimer(App.getInstance2().getUserInfo().getDriverInfo().getBankInfo().getState());
        awaitPolls(2);

        // the first answer stops the timer; the second finds none
        Steps.await("both answers", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "bindBankcardState".equals(intent.getAction())).count() == 2);
        assertEquals(SettingsCommands.STATE_REFUSED, App.getInstance2().getUserInfo().getDriverInfo().getBankInfo().getState());
    }

    /** Waits for the stand-in to receive the polls, leaving their answers queued on the main looper. */
    private void awaitPolls(int count) throws InterruptedException {
        for (int i = 0; i < 12000 && server.get().requests(40053).size() < count; i++) {
            Thread.sleep(10);
        }
        assertEquals(count, server.get().requests(40053).size());
    }
}
