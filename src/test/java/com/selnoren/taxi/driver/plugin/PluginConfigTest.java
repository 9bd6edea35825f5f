package com.selnoren.taxi.driver.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.tellaza.swing.plugins.ConfigParser;
import com.tellaza.swing.plugins.PluginBean;
import com.tellaza.swing.resource.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

    /** A plug-in APK with its library for two ABIs: the library extracted is the one of the device's ABI. */
    @Test
    public void pluginLibraryIsExtractedFromTheDevicesAbiFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "abis.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        for (String abi : new String[] {Build.CPU_ABI, "mips"}) {
            zip.putNextEntry(new ZipEntry("lib/" + abi + "/libplugin.so"));
            zip.write(abi.getBytes("UTF-8"));
        }
        zip.close();

        ContextWrapper.prepare(app, apk.getPath(), 1, "com.example.abis", "java.lang.Object", null);
        ContextWrapper.release();

        File so = new File(app.getDir("plugins", Context.MODE_PRIVATE), "com.example.abis/libs/libplugin.so");
        assertEquals(Build.CPU_ABI, new String(Files.readAllBytes(so.toPath()), "UTF-8"));
    }
}
