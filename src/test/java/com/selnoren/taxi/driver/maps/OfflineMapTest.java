package com.selnoren.taxi.driver.maps;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.more.MoreActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.view.SettingLineItem;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.driver.testing.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: offline map of the driver's city, from the settings page (MoreActivity type 3, SettingFragment):
 * tapping the item asks, confirming on Wi-Fi downloads the city (OfflineMapItemController,
 * OfflineMapController) and the item then reads "downloaded".
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OfflineMapTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void driversCityIsDownloadedFromTheSettingsPage() {
        Driver d = server.get().seedDriver("13800000065", "secret");
        d.city = "北京市";
        Steps.loginAndKeep("13800000065", "secret");
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("type", 3);
        ActivityController<MoreActivity> screen = Robolectric.buildActivity(MoreActivity.class, intent).setup();
        SettingLineItem item = (SettingLineItem) screen.get().findViewById(R.id.setting_map_download);
        Steps.await("the city lookup", () -> item.getTag() != null);

        item.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no download prompt", ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView state = (TextView) item.findViewById(R.id.setting_line_right_txt);
        Steps.await("the download", () -> screen.get().getString(R.string.downloaded).contentEquals(state.getText()));
        screen.pause().stop().destroy();
    }
}
