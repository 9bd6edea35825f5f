package com.selnoren.taxi.driver.location;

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

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Shared steps of the location, device and map tests. */
public final class LocationTesting {

    private LocationTesting() {
    }

    /** Runs the main looper until the condition holds (answers of the app's worker threads arrive there). */
    public static void await(String what, BooleanSupplier condition) {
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

    /** Starts the app (App.initializeApp), logs in as LoginDriverActivity does and keeps the session. */
    public static UserInfo loginAndKeep(String mob, String pwd) {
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
}
