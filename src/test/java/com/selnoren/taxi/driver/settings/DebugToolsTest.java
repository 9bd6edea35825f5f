package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.testing.Steps.lastToast;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.LoginDriverActivity;
import com.selnoren.taxi.driver.test.TestParamsActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.util.ServerConfigDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs: the server chooser of the login screen (debug) and the test parameters screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DebugToolsTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void serverChooserSavesOnlyAValidServer() {
        LoginDriverActivity login = start(LoginDriverActivity.class);
        login.findViewById(R.id.checkServer).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(server.get().host(), ((EditText) dialog.findViewById(R.id.httpIpET)).getText().toString());
        ((EditText) dialog.findViewById(R.id.tcpPortET)).setText("41x9");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请检查是否正确！", lastToast());
        assertEquals(String.valueOf(server.get().tcpPort()), ServerConfigDialog.getServerConfig().getTcpPort());

        login.findViewById(R.id.checkServer).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tcpPortET)).setText("4199");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("4199", ServerConfigDialog.getServerConfig().getTcpPort());
        assertEquals(4199, ServerConfig2.devServers.getTcpPort());
    }

    @Test
    public void testParamsScreenClosesOnlyOnThisAppsLogout() {
        TestParamsActivity params = start(TestParamsActivity.class);
        Context app = params.getApplicationContext();
        app.sendBroadcast(new Intent("ACTION_LOGOUT").putExtra("AppCode", TaxiApp.getInstance().hashCode() + 1));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(params.isFinishing());
        app.sendBroadcast(new Intent("ACTION_LOGOUT").putExtra("AppCode", TaxiApp.getInstance().hashCode()));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(params.isFinishing());
    }
}
