package com.selnoren.taxi.driver.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tellaza.swing.plugins.ConfigParser;
import com.tellaza.swing.plugins.PluginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * The host's plug-in list (assets/config/plugins.xml) as ConfigParser reads it: the order gives each plug-in
 * its container, and the driver-chat resource APK is exported from the assets to the app's files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginConfigTest {

    @Test
    public void pluginListNamesBothPluginsInContainerOrderAndExportsTheChatApk() {
        List<PluginBean> beans = new ConfigParser(RuntimeEnvironment.getApplication()).parser("config/plugins.xml");

        assertEquals(2, beans.size());
        PluginBean chat = beans.get(0);
        assertEquals("com.selnoren.driverchat", chat.getPackageName());
        assertEquals(0, chat.getProcessId());
        assertEquals("com.selnoren.driverchat.stages.LoadStage", chat.getLuancher());
        assertEquals("com.selnoren.driverchat.app.App", chat.getPlugin());
        assertEquals("com.selnoren.groupchat", beans.get(1).getPackageName());
        File apk = new File(chat.getPath());
        assertTrue("resource APK exported to " + apk, apk.isFile() && apk.length() > 0);
    }
}
