package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.HitchHikingActivity;
import com.selnoren.taxi.driver.activity.PickAddressActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.view.QuickSearchView;
import com.selnoren.taxi.server.Driver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;


/** Job: the hitch-hiking route (times from the picker, addresses searched on the address screen) is saved with 70005. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HitchHikingTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        OrdersTesting.stopCore();
    }

    @Test
    public void routeWithTimesAndAddressesIsSaved() {
        Driver d = OrdersTesting.loggedIn(server.get(), "13800000901");
        HitchHikingActivity screen = Robolectric.buildActivity(HitchHikingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HitchHikingActivity.class)).setup().get();

        pickTime(screen, R.id.ll_starttime);
        pickTime(screen, R.id.ll_stoptime);
        server.amapRest().addPlace("Railway Station", "1 Station Road", "", 30.2500, 120.1700);
        server.amapRest().addPlace("West Lake", "Lakeside", "", 30.2750, 120.1560);
        pickAddress(screen, R.id.ll_stopaddress, "Railway");
        pickAddress(screen, R.id.ll_startaddress, "West Lake");
        screen.findViewById(R.id.btn_save).performClick();

        OrdersTesting.awaitApp("saved route", screen::isFinishing);
        JsonObject sent = server.get().requests(70005).get(0).getAsJsonObject("request");
        assertEquals(d.did, sent.get("did").getAsString());
        assertEquals("Railway Station", sent.get("backaddress").getAsString());
        assertEquals("West Lake", sent.get("outaddress").getAsString());
        assertEquals(30.2500, sent.get("backlat").getAsDouble(), 1e-6);
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    /** Taps the time row and confirms the picker's time. */
    private static void pickTime(HitchHikingActivity screen, int row) {
        screen.findViewById(row).performClick();
        OrdersTesting.awaitApp("time picker", () -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        Fragment picker = screen.getSupportFragmentManager().findFragmentByTag("dialog");
        picker.getView().findViewById(R.id.finish_btn).performClick();
        OrdersTesting.awaitApp("picker closed", () -> screen.getSupportFragmentManager().findFragmentByTag("dialog") == null
                || !screen.getSupportFragmentManager().findFragmentByTag("dialog").isVisible());
    }

    /** Taps the address row, searches the keyword on the address screen (AMap's REST service) and picks the first place found. */
    private static void pickAddress(HitchHikingActivity screen, int row, String keyword) {
        screen.findViewById(row).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PickAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        PickAddressActivity picker = Robolectric.buildActivity(PickAddressActivity.class, pick.intent).setup().get();
        QuickSearchView search = (QuickSearchView) picker.findViewById(R.id.quick_search_view);
        OrdersTesting.find(search, EditText.class).setText(keyword);
        ListView results = OrdersTesting.find(search, ListView.class);
        OrdersTesting.awaitApp("places found", () -> results.getAdapter().getCount() > 0);
        results.performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
