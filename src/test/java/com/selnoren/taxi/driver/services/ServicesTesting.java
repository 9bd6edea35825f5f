package com.selnoren.taxi.driver.services;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.rpc.request.LoginRequestDataPacket;
import com.selnoren.taxi.response.UserInfoResponse;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Shared steps of the background-services tests. */
final class ServicesTesting {

    private ServicesTesting() {
    }

    /** Runs the main looper until the condition holds (work of the app's own threads arrives there). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** As await, but lets the main looper's clock run on too (for work the app posts with a delay). */
    static void awaitWithClock(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in as LoginDriverActivity does (Session2.sendWithOptions) and keeps the session as LoginResponseCallback does. */
    static UserInfo loginAndKeep(String mob, String pwd) {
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
        UserInfo user = answer.get().getUserInfo();
        TaxiApp.getInstance().saveLoginInfo(user.getDid(), user.getIdx(), user.getToken(), mob);
        TaxiApp.getInstance().saveUserInfo(user);
        return user;
    }

    /** Marks the stored driver on work (work 1), as the on-work answer does. */
    static void goOnWork(UserInfo user) {
        user.getDriverInfo().setWork(1);
        App.getInstance2().saveUserInfo(user);
    }
}
