package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.PassengerPositionActivity;
import com.selnoren.taxi.driver.activity.PushListActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.testing.Steps;
import com.selnoren.taxi.driver.view.LocationOverlay;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Json;
import com.selnoren.taxi.server.Order;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The passenger position screen, opened from an order of the order list: the map shows where the passenger
 * waits; a grab of an order another driver already won is refused, and the order shows the winner's car.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp")
public class PassengerPositionTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void stopCore() {
        Steps.closeOpened();
        OrdersTesting.stopCore();
    }

    @Test
    public void showsThePassengersPositionAndARefusedGrab() {
        PushListActivity list = PushListTest.listWithTwoOrders(server, "13800000411");
        Order drumTower = server.get().orders().all().stream()
                .filter(o -> "Drum Tower".equals(Json.str(o.fields, "from"))).findFirst().get();

        PushListTest.row(list, "Drum Tower").performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(PassengerPositionActivity.class.getName(), opened.getComponent().getClassName());
        PassengerPositionActivity position = Steps.open(opened);

        MapView map = (MapView) position.findViewById(R.id.mapview);
        GeoPoint center = map.getController().getCenter();
        assertEquals((int) (30.2800 * 1e6), center.getLatitudeE6());
        assertEquals((int) (120.1600 * 1e6), center.getLongitudeE6());
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof LocationOverlay));
        assertEquals("Drum Tower", ((TextView) position.findViewById(R.id.order_item_from)).getText().toString());

        Driver other = server.get().seedDriver("13800000412", "secret");
        server.get().orders().take(drumTower, other);
        position.findViewById(R.id.rl_rab_btn).performClick();

        String refused = RuntimeEnvironment.getApplication().getString(R.string.rabaction_grap_by_other_passenger);
        OrdersTesting.awaitApp("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && refused.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals(other.lastcarno, ((TextView) position.findViewById(R.id.order_item_grab)).getText().toString());
        assertEquals(other, drumTower.driver);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
