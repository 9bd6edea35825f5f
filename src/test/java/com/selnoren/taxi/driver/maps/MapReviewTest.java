package com.selnoren.taxi.driver.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.google.gson.JsonObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ChannelTalkActivity;
import com.selnoren.taxi.driver.activity.GroupChatMyPositionActivity;
import com.selnoren.taxi.driver.activity.MapReviewActivity;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.prefs.LocalConfig;
import com.selnoren.taxi.driver.manager.prefs.LocalConfigStore;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.driver.test.MyLocationActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.utils.DriverStatus;
import com.selnoren.taxi.driver.view.LocationOverlay;
import com.selnoren.taxi.driver.testing.Steps;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.GroupChatCommands;
import com.selnoren.taxi.util.JsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The passenger's position on a map (MapReviewActivity, Baidu map
 * stand-in) with the driver's taxi following the location fixes; the group chat "my position" map
 * (AMap stand-in) moving its camera to later fixes; the debug "my location" map (MyLocationActivity).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MapReviewTest {

    @Rule
    public ServerRule server = new ServerRule();

    private void loggedInWithLocation(String mob) {
        server.get().seedDriver(mob, "secret");
        Steps.loginAndKeep(mob, "secret");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ManagerRegistry.getInstance().dispatchLevel(DriverStatus.getWorkStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static final long START = System.currentTimeMillis();

    /** A GPS fix two seconds after the previous one (location requests ask for at most one a second). */
    private static void fix(double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(START + SystemClock.elapsedRealtime());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void passengerIsShownAndTheTaxiFollowsTheFixes() throws Exception {
        loggedInWithLocation("13800000071");
        fix(30.25, 120.17);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapReviewActivity.class)
                .putExtra("lat", 30.5).putExtra("lng", 120.25).putExtra("from", "West Lake")
                .putExtra("mobile", "13900000000").putExtra("country_code", "86");
        MapReviewActivity screen = Robolectric.buildActivity(MapReviewActivity.class, intent).setup().get();

        assertEquals("West Lake", ((TextView) screen.findViewById(R.id.from_text)).getText().toString());
        MapView map = (MapView) screen.findViewById(R.id.mapview);
        assertEquals(30500000, map.getController().getCenter().getLatitudeE6());
        assertEquals(120250000, map.getController().getCenter().getLongitudeE6());
        assertEquals(2, map.getOverlays().size());
        // while the screen is open the driver's position is asked for every 3 s
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertEquals(3000, shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        LocationOverlay taxi = (LocationOverlay) field(screen, "taxiOverlay");
        assertEquals(30250000, ((GeoPoint) field(taxi, "point")).getLatitudeE6());

        fix(30.75, 120.5);
        assertEquals(30750000, ((GeoPoint) field(taxi, "point")).getLatitudeE6());
        assertEquals(120500000, ((GeoPoint) field(taxi, "point")).getLongitudeE6());

        // the call button calls the passenger
        screen.findViewById(R.id.right_call).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertTrue(String.valueOf(call), call != null && String.valueOf(call.getData()).endsWith("13900000000"));
    }

    @Test
    public void groupChatPositionCameraFollowsLaterFixes() throws Exception {
        loggedInWithLocation("13800000072");
        fix(30.25, 120.17);
        String did = com.selnoren.taxi.driver.App.getInstance2().getUserInfo().getDid();
        Intent intent = new Intent("com.selnoren.taxi.driver.GroupChatMyPositionActivity.chatShare")
                .setClass(RuntimeEnvironment.getApplication(), GroupChatMyPositionActivity.class)
                .putExtra("lat", 30.25).putExtra("lng", 120.17).putExtra("driver_id", did);
        GroupChatMyPositionActivity screen = Robolectric.buildActivity(GroupChatMyPositionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        com.amap.api.maps.MapView mapView = (com.amap.api.maps.MapView) screen.findViewById(R.id.mapview);
        assertEquals(30.25, mapView.getMap().getCameraPosition().target.latitude, 1e-9);

        // the screen takes a newer fix only once a second of wall time has passed (IntervalTimer)
        Thread.sleep(1100);
        fix(30.30, 120.20);
        CameraPosition camera = mapView.getMap().getCameraPosition();
        assertEquals(30.30, camera.target.latitude, 1e-9);
        assertEquals(120.20, camera.target.longitude, 1e-9);
    }

    /**
     * The talk room's position option: the screen's share reaches the open talk room (SHARE_POSITION_INFO, handled
     * in its onNewIntent), which sends the fix to the channel (60009, BD09 from the fix's GCJ02); a refused send is
     * resent from its row with the stored fix.
     */
    @Test
    public void groupChatPositionShareIsSentFromTheTalkRoom() throws Exception {
        loggedInWithLocation("13800000074");
        Driver d = server.get().drivers().byMob("13800000074");
        GroupChatCommands.Channel channel = server.get().store(GroupChatCommands.Channels.class).create(d, 4321, "Depot");
        App.getInstance2().getUserInfo().getDriverInfo().setCid(channel.cid);
        App.getInstance2().setChannelInfo(JsonUtils.fromJson(channel.json().toString(), ChannelInfo.class));
        LocalConfigStore.getInstance().disable(LocalConfig.CHANNEL_PLUGIN_ENABLE);
        fix(30.28, 120.16);
        ActivityController<ChannelTalkActivity> room = Robolectric.buildActivity(ChannelTalkActivity.class,
                new Intent().putExtra("work_state", 2)).setup();
        room.get().onLocationOptionSelected();
        GroupChatMyPositionActivity screen = Robolectric.buildActivity(GroupChatMyPositionActivity.class,
                shadowOf(room.get()).getNextStartedActivity()).setup().get();
        Thread.sleep(1100);
        fix(30.28, 120.16);
        Steps.await("the address", () -> screen.findViewById(R.id.button_share_my_position).isEnabled());
        channel.members.remove(d);
        screen.findViewById(R.id.button_share_my_position).performClick();

        Intent share = shadowOf(screen).getNextStartedActivity();
        ActivityInfo taker = screen.getPackageManager().resolveActivity(share, 0).activityInfo;
        assertEquals(ChannelTalkActivity.class.getName(), taker.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, taker.launchMode);
        room.newIntent(share);
        ListView list = (ListView) room.get().findViewById(R.id.list_view);
        Steps.await("the row's resend mark", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && list.getAdapter().getView(0, null, list).findViewById(R.id.imageview_state).getVisibility() == View.VISIBLE);
        JsonObject refused = server.get().requests(GroupChatCommands.SEND).get(0).getAsJsonObject("request");
        assertEquals(30.28, refused.get("lat").getAsDouble(), 0.01);
        assertEquals(120.16, refused.get("lng").getAsDouble(), 0.01);
        channel.members.add(d);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageview_state).performClick();
        Steps.await("the resent position at the server", () -> channel.messages.size() == 1);
        assertEquals(30.28, channel.messages.get(0).get("lat").getAsDouble(), 0.01);
        assertEquals(120.16, channel.messages.get(0).get("lng").getAsDouble(), 0.01);
        LocalConfigStore.getInstance().reset(LocalConfig.CHANNEL_PLUGIN_ENABLE);
    }

    @Test
    public void debugMyLocationMapCentresOnEachFix() {
        loggedInWithLocation("13800000073");
        MyLocationActivity screen = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
        MapView map = (MapView) screen.findViewById(R.id.mapview);

        fix(30.5, 120.25);
        assertEquals(30500000, map.getController().getCenter().getLatitudeE6());
        assertEquals(1, map.getOverlays().size());
        fix(30.501, 120.251);
        assertEquals((int) (30.501 * 1e6), map.getController().getCenter().getLatitudeE6());
        assertEquals((int) (120.251 * 1e6), map.getController().getCenter().getLongitudeE6());
        assertEquals(1, map.getOverlays().size());
    }
}
