package com.selnoren.taxi.driver.groupchat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.GroupChatCommands;
import com.selnoren.taxi.server.TaxiServer;
import com.selnoren.taxi.util.JsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.function.Supplier;

/** Shared steps of the group-chat tests. */
final class GroupChatTesting {

    /** Longest silence of the app's threads towards the main looper before a wait gives up. */
    private static final long SILENCE_MS = 60000;

    private GroupChatTesting() {
    }

    /**
     * Runs the main looper until found gives a value. Between runs it sleeps on the main looper's own latch
     * (ShadowPausedLooper.poll), which the app's worker threads release when they post their results there.
     */
    static <T> T await(String what, Supplier<T> found) {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        main.idle();
        T value;
        while ((value = found.get()) == null) {
            main.poll(SILENCE_MS);
            if (main.isIdle()) {
                fail("nothing reached the main looper while waiting for " + what);
            }
            main.idle();
        }
        return value;
    }

    /**
     * A driver logged in as after LoginResponseCallback, with the core service (and so the TCP long connection)
     * running; in the channel when one is given.
     */
    static ServiceController<CoreService> loggedIn(TaxiServer taxi, Driver d, GroupChatCommands.Channel channel) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.selnoren.taxi.driver.service.CoreService.MainAction").setPackage(app.getPackageName());
        ServiceController<CoreService> core = Robolectric.buildService(CoreService.class, intent);
        IBinder binder = core.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class), binder);
        App.initializeApp();
        if (channel != null) {
            if (!channel.members.contains(d)) {
                channel.members.add(d);
            }
            d.cid = channel.cid;
        }
        taxi.drivers().newSession(d);
        App.getInstance2().getSession().login(d.did, d.idx, d.token);
        App.getInstance2().getSession().setUserInfo(JsonUtils.fromJson(d.userInfo().toString(), UserInfo.class));
        core.create().startCommand(0, 1);
        return core;
    }

    /** Leaves the channel the test joined and stops the core service that loggedIn started. */
    static void stop(ServiceController<CoreService> core) {
        App.getInstance2().dismissChannel();
        if (core != null) {
            core.destroy();
        }
    }
}
