package com.selnoren.taxi.driver.orders;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.activity.TravelingActivity;
import com.selnoren.taxi.driver.db.OrderRecordDao;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.fragment.main.OnworkFragment;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.LocationManager2;
import com.selnoren.taxi.driver.utils.CurrentTimeThrottle;
import com.selnoren.taxi.driver.service.CoreService;
import com.google.gson.JsonObject;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Json;
import com.selnoren.taxi.server.Order;
import com.selnoren.taxi.server.TaxiServer;
import com.selnoren.taxi.util.JsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the work, order and trip tests. */
final class OrdersTesting {

    private OrdersTesting() {
    }

    /** Runs the main looper until the condition holds (replies of the app's worker threads arrive there). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 120000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // advances the (paused) main looper's clock too, so the app's delayed tasks come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper's due tasks, without moving its clock, until the condition holds: the
     * app's delayed tasks (countdowns, watchdogs) stay put while its worker threads and the
     * stand-in server answer, however slow the machine. The deadline only ends a test that hangs.
     */
    static void awaitApp(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(120).toNanos();
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("no " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A passenger's order from West Lake to the Railway Station, as placed on the stand-in server. */
    static JsonObject westLakeOrder() {
        return Json.obj("name", "Passenger", "mob", "13900000000", "from", "West Lake", "flat", 30.2750, "flng", 120.1560,
                "to", "Railway Station", "price", 25);
    }

    /** On work, connected and located, the passenger places this order; returns it once the panel can grab it. */
    static Order orderOnPanel(TaxiServer server, Driver d, MainActivity main, JsonObject fields) {
        connectedAndLocated(d);
        Order order = server.placeOrder(fields);
        await("the order on the panel", () -> PlayCenterMultiOrder.getInstance().getCountdowns().stream()
                .anyMatch(c -> order.oid.equals(c.getOrderInfo().getOid())));
        await("the grab button", () -> grabButton(main, Json.str(fields, "from")) != null);
        return order;
    }

    /** Waits until the driver is logged in on the long connection and the app has a location fix near West Lake. */
    static void connectedAndLocated(Driver d) {
        await("the TCP login", () -> d.link != null && d.link.driver() == d);
        locationFix(30.2741, 120.1551);
        LocationManager2 location = (LocationManager2) ManagerRegistry.getInstance().get("LocationManager");
        await("a location fix", () -> location.locationReceived);
    }

    /** Another order (from Lingyin Temple) comes; the driver grabs it (30003), a tap after the last, and wins it. */
    static void nextOrderGrabbed(TaxiServer server, Driver d, MainActivity main) {
        JsonObject fields = westLakeOrder();
        fields.addProperty("from", "Lingyin Temple");
        Order next = orderOnPanel(server, d, main, fields);
        reopenGrabThrottle(main);
        grabButton(main, "Lingyin Temple").performClick();
        awaitApp("the next grab won", () -> next.driver == d);
        wonTrip(main, next);
    }

    /**
     * The trip screen that the given one opened for this won order (RabOrderHandler.navigateToOrder: from "rab", with
     * the order's record; others are passed over), once the app has also stored the win's order_record_locker row: its
     * worker writes that row after opening the trip, and a row written after the test would land in the next test's
     * store, where going on work reopens that trip (PendingOrderLauncher).
     */
    static Intent wonTrip(Activity from, Order order) {
        Intent[] trip = new Intent[1];
        int[] record = new int[1];
        awaitApp("the won order's trip screen", () -> (trip[0] = nextScreen(from, TravelingActivity.class)) != null
                && "rab".equals(trip[0].getStringExtra(TravelingActivity.KEY_FROM))
                && (record[0] = recordOf(trip[0], order)) != 0);
        awaitApp("the win's order_record_locker row",
                () -> OrderRecordDao.findOrderRecord(RuntimeEnvironment.getApplication(), record[0]) != null);
        return trip[0];
    }

    /** The id of the record that the trip screen's intent names if it is this order's, else 0. */
    private static int recordOf(Intent trip, Order order) {
        String id = Uri.parse(trip.getStringExtra(TravelingActivity.KEY_URI)).getLastPathSegment();
        try (Cursor c = RecordsDao.queryRecords(RuntimeEnvironment.getApplication(), null, "_id=? and order_id=?",
                new String[]{id, order.oid}, null)) {
            return c.moveToFirst() ? Integer.parseInt(id) : 0;
        }
    }

    /** The next screen of this class that the given one started (those before it are passed over), else null. */
    static Intent nextScreen(Activity from, Class<?> screen) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static ServiceController<CoreService> core;

    /** Taps a control as the driver does: it must be shown and have a size. */
    static void tap(View control) {
        if (!control.isShown() || control.getWidth() == 0 || control.getHeight() == 0) {
            fail("not shown: " + control.getResources().getResourceEntryName(control.getId())
                    + " " + control.getWidth() + "x" + control.getHeight());
        }
        control.performClick();
    }

    /** Stops the core service that loggedIn started. */
    static void stopCore() {
        if (core != null) {
            core.destroy();
            core = null;
        }
    }

    /** The main work screen after the driver tapped "start work" and the order panel came up. */
    static MainActivity onWork() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.bottom).findViewById(R.id.title_right_btn));
        awaitApp("order panel", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_offwork) instanceof OnworkFragment);
        return main;
    }

    /**
     * The grab buttons let one tap through per second of the wall clock (OnworkOrderEventListener's rabThrottle, a
     * double-tap guard; app classes keep the real clock): this opens the window again, as a tap a second later finds it.
     */
    static void reopenGrabThrottle(MainActivity main) {
        try {
            Object fragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment_offwork);
            Field listener = fragment.getClass().getDeclaredField("eventListener");
            listener.setAccessible(true);
            Object events = listener.get(fragment);
            Field throttle = events.getClass().getDeclaredField("rabThrottle");
            throttle.setAccessible(true);
            Field lastPass = CurrentTimeThrottle.class.getDeclaredField("lastPassMillis");
            lastPass.setAccessible(true);
            lastPass.setLong(throttle.get(events), 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A location fix from the device's network provider, as the location service delivers one. */
    static void locationFix(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
    }

    /** The grab button of the card that shows the order from this place, once it can be tapped; else null. */
    static View grabButton(Activity activity, String from) {
        return findOnCard(activity.getWindow().getDecorView(), R.id.righter, from);
    }

    /** The body of the card that shows the order from this place (a tap opens the order's detail); else null. */
    static View card(Activity activity, String from) {
        return findOnCard(activity.getWindow().getDecorView(), R.id.viewRoot, from);
    }

    private static View findOnCard(View view, int id, String from) {
        if (view.getId() == id && view.isEnabled() && view.isShown()) {
            View card = id == R.id.viewRoot ? view : (View) view.getParent();
            TextView fromText = (TextView) card.findViewById(R.id.from);
            if (fromText != null && from.contentEquals(fromText.getText())) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findOnCard(group.getChildAt(i), id, from);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A driver of the stand-in server, logged in as LoginResponseCallback leaves the app (session + user info). */
    static Driver loggedIn(TaxiServer server, String mob) {
        // App.onSessionCleared starts and binds the core service (long connection); the test host
        // plays the system's part: it creates the service and hands its binder to bindService.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.selnoren.taxi.driver.service.CoreService.MainAction").setPackage(app.getPackageName());
        core = Robolectric.buildService(CoreService.class, intent);
        IBinder binder = core.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class), binder);
        App.initializeApp();
        Driver d = server.seedDriver(mob, "secret");
        server.drivers().newSession(d);
        App driverApp = App.getInstance2();
        driverApp.getSession().login(d.did, d.idx, d.token);
        driverApp.getSession().setUserInfo(JsonUtils.fromJson(d.userInfo().toString(), UserInfo.class));
        core.create().startCommand(0, 1);
        return d;
    }

    /** The driver's record of an order the driver won, as RabOrderHandler stores it; returns its content URI. */
    static Uri takenRecord(Driver d, Order order) {
        ContentValues values = new ContentValues();
        values.put("type", 1);
        values.put("order_type", 0);
        values.put("order_id", order.oid);
        values.put("user_id", d.did);
        values.put("target_uid", order.pid);
        values.put("name", Json.str(order.fields, "name"));
        values.put("mobileStr", Json.str(order.fields, "mob"));
        values.put("from_loc", Json.str(order.fields, "from"));
        values.put("to_loc", Json.str(order.fields, "to"));
        values.put("lat", order.flat());
        values.put("lng", order.flng());
        values.put("tip", order.price());
        values.put("created", System.currentTimeMillis());
        values.put("stime", System.currentTimeMillis());
        values.put("evaluate", 0);
        return RecordsDao.insertRecord(RuntimeEnvironment.getApplication(), values);
    }

    /** The first view of this type in the tree, depth first, else null. */
    static <T extends View> T find(View view, Class<T> type) {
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
