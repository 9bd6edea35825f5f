package com.selnoren.taxi.driver.login;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.Wait4VerifyActivity;
import com.selnoren.taxi.driver.settings.SettingsTesting;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.testing.Steps;
import com.selnoren.taxi.driverchat.stages.MainStage;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.Json;
import com.selnoren.taxi.server.RegistrationCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: the waiting-for-verification screen: its notices, the verifying offices (70018) and the chat with the verifiers. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class Wait4VerifyTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void showsTheNoticesAndTheOffices() {
        Driver d = server.get().seedDriver("13700137003", "pw1234");
        d.carnos.clear();
        RegistrationCommands.Proxies proxies = server.get().store(RegistrationCommands.Proxies.class);
        proxies.list.add(Json.obj("name", "North office", "tel", "01011112222"));
        proxies.list.add(Json.obj("name", "South office", "tel", "01033334444"));
        SettingsTesting.login(d.mob, d.pwd);

        Wait4VerifyActivity wait = Steps.start(new Intent(RuntimeEnvironment.getApplication(), Wait4VerifyActivity.class)
                .putExtra("msg", "Bring your papers"));
        // A tap on the line before the offices came in calls nobody.
        TextView line = (TextView) wait.findViewById(R.id.verify_phone);
        if (wait.findViewById(R.id.verify_pannel1).getVisibility() != View.VISIBLE) {
            line.performClick();
            assertNull(shadowOf(wait).getNextStartedActivity());
        }
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bring your papers", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());

        ListView offices = (ListView) wait.findViewById(R.id.verify_list);
        await("the offices", () -> offices.getAdapter() != null && offices.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, wait.findViewById(R.id.verify_pannel1).getVisibility());
        View first = offices.getAdapter().getView(0, null, offices);
        assertEquals("North office", ((TextView) first.findViewById(R.id.proxy_item_name)).getText().toString());
        // Start: the chat with the verifiers, the built order chat on the driver's service record
        wait.findViewById(R.id.verify_start).performClick();
        MainStage chat = Robolectric.buildActivity(MainStage.class, Steps.nextStarted(wait, MainStage.class)).setup().get();
        assertEquals("assist", chat.getOrderInfo().getOrderId());

        // Opened to go back: the "not verified" notice, and backing out of it leaves the screen.
        Wait4VerifyActivity back = Steps.start(new Intent(RuntimeEnvironment.getApplication(), Wait4VerifyActivity.class)
                .putExtra("needGoBack", true));
        AlertDialog notVerified = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(back.getString(R.string.wait4verifyactivity_no_verify), shadowOf(notVerified).getMessage().toString());
        notVerified.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(back.isFinishing());
    }
}
