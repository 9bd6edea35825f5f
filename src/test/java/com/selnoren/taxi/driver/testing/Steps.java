package com.selnoren.taxi.driver.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.selnoren.groupchat.click.DebouncedClickListener;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.LoginDriverActivity;
import com.selnoren.taxi.driver.fragment.main.AbsCenterFragment;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.rpc.request.LoginRequestDataPacket;
import com.selnoren.taxi.driver.view.click.ClickThrottleListener;
import com.selnoren.taxi.response.UserInfoResponse;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.TaxiServer;
import com.selnoren.taxi.util.JsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Steps the area tests share: waiting for the app's threads, starting screens, logging in as the app does. */
public final class Steps {

    private Steps() {
    }

    /** Runs the main looper until the condition holds (replies of the app's worker threads arrive there). */
    public static void await(String what, BooleanSupplier condition) {
        await(what, condition, Duration.ZERO);
    }

    /** As await, but lets the main looper's clock run on too (for work the app posts with a delay). */
    public static void awaitWithClock(String what, BooleanSupplier condition) {
        await(what, condition, Duration.ofMillis(200));
    }

    private static void await(String what, BooleanSupplier condition, Duration step) {
        long end = System.nanoTime() + 120_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what + " (last toast: " + lastToast() + ")");
            }
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();

    /** Starts the activity the intent names as start does, kept until closeOpened ends it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            OPENED.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys the screens open started, last first, as the system ends them: they unregister and stop their timers. */
    public static void closeOpened() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** The next activity the given one started, failing unless it is of the expected class. */
    public static Intent nextStarted(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /**
     * Title-bar buttons and rows, the work buttons and the group-chat talk room's message rows let one click through
     * per window of the real clock, one window each for the whole process (ClickThrottleListener's, AbsCenterFragment's
     * and DebouncedClickListener's statics; app classes are not instrumented, so Robolectric's
     * clock doesn't move it). This opens the window as a fresh process starts with it: ServerRule calls it before
     * each test, and a test calls it before a second throttled click.
     */
    public static void reopenTheClickThrottle() {
        try {
            Field lastClickTime = ClickThrottleListener.class.getDeclaredField("lastClickTime");
            lastClickTime.setAccessible(true);
            ((AtomicLong) lastClickTime.get(null)).set(0);
            Field limiter = AbsCenterFragment.class.getDeclaredField("clickLimiter");
            limiter.setAccessible(true);
            Object workButtons = limiter.get(null);
            Field lastWorkClick = workButtons.getClass().getDeclaredField("lastClickTime");
            lastWorkClick.setAccessible(true);
            lastWorkClick.setLong(workButtons, 0);
            Field lastRowClick = DebouncedClickListener.class.getDeclaredField("lastClickTime");
            lastRowClick.setAccessible(true);
            ((AtomicLong) lastRowClick.get(null)).set(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Chooses the camera, the first item of the picture dialog the screen shows (the choice runs 500 ms after the tap),
     * and answers as the camera does: a picture in the file the screen named (EXTRA_OUTPUT), and RESULT_OK.
     */
    public static void takePhoto(Activity screen) throws IOException {
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        awaitWithClock("the camera", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, file);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen, as the driver does; returns the screen the login opened. */
    public static Intent loginThroughScreen(String phone, String pwd) {
        LoginDriverActivity login = start(LoginDriverActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
        login.findViewById(R.id.login_login).performClick();
        await("the login reply", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Starts the app (App.initializeApp), sends the login packet as LoginDriverActivity does and parses the answer. */
    public static UserInfoResponse login(String mob, String pwd) {
        App.initializeApp();
        final AtomicReference<UserInfoResponse> answer = new AtomicReference<UserInfoResponse>();
        Session2.current().sendWithOptions(new LoginRequestDataPacket(mob, pwd), new TransactionListener() {
            @Override
            public void onComplete(int status, TransactionResult result) {
                answer.set((UserInfoResponse) ((TextPacket) result.getResponse()).parse(UserInfoResponse.class));
            }

            @Override
            public boolean isStopped() {
                return false;
            }

            @Override
            public boolean supportsRetry() {
                return false;
            }
        });
        await("the login answer", () -> answer.get() != null);
        return answer.get();
    }

    /** Logs in and keeps the session as LoginResponseCallback does. */
    public static UserInfo loginAndKeep(String mob, String pwd) {
        UserInfo user = login(mob, pwd).getUserInfo();
        TaxiApp.getInstance().saveLoginInfo(user.getDid(), user.getIdx(), user.getToken(), mob);
        TaxiApp.getInstance().saveUserInfo(user);
        return user;
    }

    /**
     * A driver of the stand-in server with a fresh session, kept in the app's session as a password login
     * leaves it (UserSession.login + setUserInfo).
     */
    public static Driver loggedIn(TaxiServer server) {
        Driver d = server.seedDriver("13800000001", "secret");
        server.drivers().newSession(d);
        App app = App.getInstance2();
        app.getSession().login(d.did, d.idx, d.token);
        app.getSession().setUserInfo(JsonUtils.fromJson(d.userInfo().toString(), UserInfo.class));
        return d;
    }
}
