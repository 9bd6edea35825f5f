package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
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

import java.util.ArrayList;
import java.util.Collections;

/** Job 9: the hitch-hiking route (times from the picker, addresses from the address screen) is saved with 70005. */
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
        pickAddress(screen, R.id.ll_stopaddress, new PoiItem("B1", new LatLonPoint(30.2500, 120.1700), "Railway Station", ""));
        pickAddress(screen, R.id.ll_startaddress, new PoiItem("B2", new LatLonPoint(30.2750, 120.1560), "West Lake", ""));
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

    /** Taps the address row and picks this place on the address screen, as the map service found it. */
    private static void pickAddress(HitchHikingActivity screen, int row, PoiItem place) {
        screen.findViewById(row).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PickAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        PickAddressActivity picker = Robolectric.buildActivity(PickAddressActivity.class, pick.intent).setup().get();
        QuickSearchView search = (QuickSearchView) picker.findViewById(R.id.quick_search_view);
        search.showResults(new ArrayList<PoiItem>(Collections.singletonList(place)));
        ListView results = find(search, ListView.class);
        results.performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
