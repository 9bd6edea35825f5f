package com.selnoren.taxi.driver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.logdriver.events.EventConfigs;
import com.selnoren.taxi.driver.logdriver.upload.DriverLogManager;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.manager.tts.TtsCallback;
import com.selnoren.taxi.driver.manager.tts.TtsManager;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.GroupChatUtil;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.utils.logs.LogManager;
import com.selnoren.taxi.service.UpdateService;
import com.selnoren.taxi.server.ConfigCommands;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.ServicesCommands;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.UpdateManager;
import com.selnoren.taxi.driver.testing.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Jobs: speech, APK download, driver log upload, file logs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BackgroundJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void anOrderIsSpokenThroughTheSpeechEngine() {
        App.initializeApp();
        TtsManager tts = (TtsManager) ManagerRegistry.getInstance().get("TTSManager");
        Steps.await("the speech engine", () -> tts.isReady());
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        tts.speak("New order from the station to the airport", new TtsCallback() {
            public void onBegin() { events.add("begin"); }
            public void onComplete() { events.add("complete"); }
            public void onError() { events.add("error"); }
            public void onStop() { events.add("stop"); }
        });
        Steps.awaitWithClock("the end of the speech", () -> events.contains("complete"));
        assertEquals("begin", events.get(0));

        tts.speak("", new TtsCallback() {
            public void onBegin() { events.add("begin2"); }
            public void onComplete() { events.add("complete2"); }
            public void onError() { events.add("error2"); }
            public void onStop() { events.add("stop2"); }
        });
        assertTrue(events.contains("error2"));
    }

    @Test
    public void theUpdateServiceDownloadsTheApkAndOffersToInstallIt() throws Exception {
        App.initializeApp();
        String url = ServerConfig2.getBaseUrl() + "/taxi/web/" + ServicesCommands.APK;
        UpdateManager.create(app()).startUpdateService(url); // as the update dialog does
        Intent start = shadowOf(app()).getNextStartedService();
        while (start != null && !UpdateService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app()).getNextStartedService();
        }
        assertNotNull("UpdateService not started", start);

        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull("no download notification", shadowOf(nm).getNotification(1000));
        Steps.await("the install screen", () -> {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(ServicesCommands.APK_BODY, new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).trim());
        service.destroy();
    }

    @Test
    public void driverLogsAreUploadedToTheServerOfTheAppsSetting() {
        server.get().seedDriver("13800000021", "secret");
        UserInfo user = Steps.loginAndKeep("13800000021", "secret");
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create();
        try {
            ManagerRegistry.getInstance().startAll(); // as OnworkFragment does on going to work: logs ONWORK
            List<Map<String, String>> uploads = server.get().store(ServicesCommands.LogUploads.class).all;
            long end = System.nanoTime() + 120_000_000_000L;
            while (uploads.isEmpty() && System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertTrue("no log upload", !uploads.isEmpty());
            assertEquals(user.getDid(), uploads.get(0).get("uid"));
            assertEquals(user.getToken(), uploads.get(0).get("ss"));
            String log = uploads.get(0).get("body"); // "uuid=..&os=..$$<event>", read back from the server
            assertTrue(log, log.startsWith("uuid=" + DeviceUtils.getDeviceUuid(app()) + "&") && log.contains("$$"));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void aDriverLogUploadedOnceIsNotSentAgain() {
        server.get().seedDriver("13800000022", "secret");
        Steps.loginAndKeep("13800000022", "secret");
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create();
        try {
            ManagerRegistry.getInstance().startAll(); // logs ONWORK
            List<Map<String, String>> uploads = server.get().store(ServicesCommands.LogUploads.class).all;
            Steps.awaitWithClock("the first log upload", () -> uploads.size() >= 1);
            ((DriverLogManager) ManagerRegistry.getInstance().get("manager_logger")).start(); // logs ONWORK again
            Steps.awaitWithClock("the second log upload", () -> uploads.size() >= 2);
            String log = uploads.get(1).get("body");
            assertEquals(log, 1, log.split("\\$\\$", -1).length - 1); // the new event alone
        } finally {
            service.destroy();
        }
    }

    @Test
    public void leavingTheAllOrdersFilterIsLoggedAsASwitch() {
        Driver d = server.get().seedDriver("13800000023", "secret");
        server.get().store(ConfigCommands.CityConfigs.class).of(d.city).addProperty("DATAPART_RECORD_ENABLE", "1");
        UserInfo user = Steps.loginAndKeep(d.mob, d.pwd);
        user.getDriverInfo().setWork(1); // on work, as the order list screen leaves it
        App.getInstance().saveUserInfo(user);
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create();
        try {
            ManagerRegistry.getInstance().startAll(); // logs ONWORK
            GroupChatUtil.registerChannelCallbacks(); // asks for the city config (70011), as TokenValidActivity does
            ServerConfigManager config = (ServerConfigManager) ManagerRegistry.getInstance().get("config_manager");
            Steps.await("the city config", () -> config.isEnabled(ServerConfig.DATAPART_RECORD_ENABLE));
            List<Map<String, String>> uploads = server.get().store(ServicesCommands.LogUploads.class).all;
            Steps.awaitWithClock("the first log upload", () -> uploads.size() >= 1);
            PlayCenterMultiOrder.getInstance().setFilterKind(PlayCenterMultiOrder.FilterKind.IMMEDIATE); // all orders to immediate ones, as the quick settings do
            Steps.awaitWithClock("the second log upload", () -> uploads.size() >= 2);
            String log = uploads.get(1).get("body");
            assertTrue(log, log.matches(".*[$&]at=" + EventConfigs.EVENT_SWITH_ALL.getCode() + "([&$].*)?"));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void fileLogsAreWrittenToTheAppsLogDirectory() throws Exception {
        App.initializeApp();
        // the writers are static: drop those opened for an earlier test's app (also by its threads while this one started)
        LogManager.shutdown();
        TtsManager tts = (TtsManager) ManagerRegistry.getInstance().get("TTSManager");
        File logs = new File(app().getFilesDir(), "logs");
        // logged as a TTS play failure; a close of the process's writers (LogManager.requestUploadAll, as a start of the
        // work managers asks) drops an entry still queued, so the failure is logged again until the file has it
        Steps.await("the TTS failure in the log file", () -> {
            if (allText(logs).contains("ttsString is null")) {
                return true;
            }
            tts.speak("");
            return false;
        });
    }

    private static String allText(File dir) {
        StringBuilder all = new StringBuilder();
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            try {
                all.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                // being written; read again
            }
        }
        return all.toString();
    }
}
