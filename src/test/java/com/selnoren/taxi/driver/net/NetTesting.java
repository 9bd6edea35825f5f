package com.selnoren.taxi.driver.net;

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

/** Shared steps of the networking tests. */
final class NetTesting {

    private NetTesting() {
    }

    /** Runs the main looper until the condition holds (replies of the app's worker threads arrive there). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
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

    /** Sends the login packet as LoginDriverActivity does (Session2.sendWithOptions) and parses the answer. */
    static UserInfoResponse login(String mob, String pwd) {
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
    static UserInfo loginAndKeep(String mob, String pwd) {
        UserInfo user = login(mob, pwd).getUserInfo();
        TaxiApp.getInstance().saveLoginInfo(user.getDid(), user.getIdx(), user.getToken(), mob);
        TaxiApp.getInstance().saveUserInfo(user);
        return user;
    }
}
