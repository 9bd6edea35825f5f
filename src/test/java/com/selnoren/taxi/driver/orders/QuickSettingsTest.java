package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.activity.SetCarpoolingAddressActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.view.UnderStandQuickSearchView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;

/** Job: the quick settings panel turns night mode on and off, picks a carpooling target searched on the address screen and sends it on confirm (32002). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class QuickSettingsTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        OrdersTesting.stopCore();
    }

    @Test
    public void pickedCarpoolTargetIsSentOnConfirm() {
        OrdersTesting.loggedIn(server.get(), "13800000801");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom).findViewById(R.id.title_left_btn).performClick();
        OrdersTesting.awaitApp("quick settings", () -> main.findViewById(R.id.carpooling_input) != null);
        main.findViewById(R.id.tg_nightmode).performClick();
        assertEquals(1, AppPreferences.getInstance().getNightMode());
        main.findViewById(R.id.tg_nightmode).performClick();
        assertEquals(0, AppPreferences.getInstance().getNightMode());

        main.findViewById(R.id.carpooling_input).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SetCarpoolingAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        SetCarpoolingAddressActivity picker = Robolectric.buildActivity(SetCarpoolingAddressActivity.class, pick.intent).setup().get();
        UnderStandQuickSearchView search = (UnderStandQuickSearchView) picker.findViewById(R.id.understand_quicksearchView);
        server.amapRest().addPlace("Railway Station", "1 Station Road", "", 30.2500, 120.1700);
        search.searchKeyword("Railway"); // the driver's search, answered by AMap's REST service
        ListView results = OrdersTesting.find(search, ListView.class);
        OrdersTesting.awaitApp("places found", () -> results.getAdapter().getCount() > 0);
        search.selectItem(0);
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        main.findViewById(R.id.dialog_btn_confirm).performClick();
        OrdersTesting.awaitApp("carpooling answer", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_quickset) == null);
        JsonObject sent = server.get().requests(32002).get(0).getAsJsonObject("request");
        assertEquals("0", sent.get("st").getAsString());
        assertEquals("Railway Station", sent.get("addr").getAsString());
        assertNull(sent.get("oid"));
    }
}
