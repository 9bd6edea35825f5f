package com.selnoren.taxi.driver.testing;

import android.content.ContentProvider;
import android.content.Context;

import com.amap.rest.RestApiServer;
import com.selnoren.taxi.ApiRequester;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.driver.ApiClient;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.db.DriverDbHelper;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.WorkStateManager;
import com.selnoren.taxi.driver.rpc.proxy.handler.RpcResponseChecker;
import com.selnoren.taxi.server.TaxiServer;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ServerConfigDialog;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Test helper: starts the stand-in taxi server (stubs/com/selnoren/taxi/server) on 127.0.0.1 with free ports and points the app
 * at it through the app's own server setting ("taxi" preferences, key "server", applied by
 * ServerConfigDialog.applyServerConfig), so no test reaches the addresses written in ServerConfig2. The stand-in of
 * AMap's REST service is the JVM's HTTP proxy, so the app's requests to restapi.amap.com reach it on 127.0.0.1.
 * <p>
 * {@code @Rule public ServerRule server = new ServerRule();} then {@code server.get().seedDriver(...)}.
 * The dev server pool is pointed at the stand-in before the application is first touched, so with
 * {@code @LazyApplication(LazyLoad.ON)} even App.onCreate already talks to the stand-in.
 */
public class ServerRule extends ExternalResource {

    private TaxiServer server;
    private RestApiServer amapRest;

    public TaxiServer get() {
        return server;
    }

    public RestApiServer amapRest() {
        return amapRest;
    }

    @Override
    protected void before() throws Throwable {
        server = new TaxiServer().start();
        amapRest = new RestApiServer().start();
        amapRest.pointJvmAt();
        ServerConfig2.devServers.setHttpServer(server.host(), server.httpPort());
        ServerConfig2.devServers.setTcpServer(server.host(), server.tcpPort());
        pointAppAt(RuntimeEnvironment.getApplication(), server);
        dropProvidersWithoutContext();
        // the app's tables are there before its threads start, as on a device where the app ran before: its providers
        // (DriverProvider, ChannelTalkMessageProvider) open driver.db each with a helper of its own, and two first
        // opens at once from two threads both create the tables (the second fails: table records already exists)
        DriverDbHelper tables = new DriverDbHelper(RuntimeEnvironment.getApplication());
        tables.getWritableDatabase();
        tables.close();
        Steps.reopenTheClickThrottle();
        giveTheRawSoundsTheirDurations(RuntimeEnvironment.getApplication());
    }

    /**
     * Robolectric's MediaPlayer plays a source only when it knows its duration: MediaPlayer.create(context, R.raw.x)
     * gives null otherwise. This tells it the length of each of the app's raw sounds, read from the sound itself.
     */
    private static void giveTheRawSoundsTheirDurations(Context context) throws Exception {
        for (Field sound : R.raw.class.getFields()) {
            int id = sound.getInt(null);
            try (AudioInputStream in = AudioSystem.getAudioInputStream(
                    new BufferedInputStream(context.getResources().openRawResource(id)))) {
                int ms = (int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate());
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
                        new ShadowMediaPlayer.MediaInfo(ms, 0));
            }
        }
    }

    @Override
    protected void after() {
        stopTheDriversTimers();
        awaitTheAppsRequests();
        server.stop();
        amapRest.stop();
    }

    /**
     * A login starts timers that read the driver's records on the wall clock (the location timer's proximity check
     * every 30 s, the heartbeat on work); the app stops them at logout, which most tests don't reach, so they are stopped
     * here as that does: else they reach the next test's providers, or one without a context between two tests.
     */
    private static void stopTheDriversTimers() {
        App.getInstance2().stopLocationTimer();
        WorkStateManager work = (WorkStateManager) ManagerRegistry.getInstance().get("workstateManager");
        if (work != null) {
            work.stopTimer();
        }
    }

    /**
     * The app's HTTP requests (ApiRequester's workers) still under way end within the test: their reply, or their
     * failure once the server is gone (a toast), is posted to the main looper, where the next test's start would run
     * it without an application.
     */
    private static void awaitTheAppsRequests() {
        try {
            Field executor = ApiRequester.class.getDeclaredField("executor");
            executor.setAccessible(true);
            for (Class<?> api : new Class<?>[] {ApiClient.class, DriverApi.class, RpcResponseChecker.class}) {
                Field instance = api.getDeclaredField("instance");
                instance.setAccessible(true);
                Object requester = instance.get(null);
                if (requester != null) {
                    ThreadPoolExecutor workers = (ThreadPoolExecutor) executor.get(requester);
                    Steps.await("the app's requests", () -> workers.getActiveCount() == 0 && workers.getQueue().isEmpty());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A worker thread of the last test that reached a content provider between two tests, while Robolectric had no
     * application, left it in Robolectric's provider cache without a context; the next query would fail on it.
     */
    private static void dropProvidersWithoutContext() throws ReflectiveOperationException {
        Field field = ShadowContentResolver.class.getDeclaredField("providers");
        field.setAccessible(true);
        Map<?, ? extends ContentProvider> providers = (Map<?, ? extends ContentProvider>) field.get(null);
        synchronized (providers) {
            providers.values().removeIf(provider -> provider.getContext() == null);
        }
    }

    /** Saves the server setting as ServerConfigDialog saves it, and applies it. */
    public static void pointAppAt(Context context, TaxiServer server) {
        ServerConfigDialog.ServerInfo2 info = new ServerConfigDialog.ServerInfo2();
        info.setHttpIp(server.host());
        info.setHttpPort(String.valueOf(server.httpPort()));
        info.setTcpIp(server.host());
        info.setTcpPort(String.valueOf(server.tcpPort()));
        context.getSharedPreferences("taxi", Context.MODE_PRIVATE).edit()
                .putString("server", JsonUtils.toJson(info)).commit();
        ServerConfigDialog.applyServerConfig();
    }
}
