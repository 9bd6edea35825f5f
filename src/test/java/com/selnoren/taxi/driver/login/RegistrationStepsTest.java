package com.selnoren.taxi.driver.login;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.lastToast;
import static com.selnoren.taxi.driver.testing.Steps.loginThroughScreen;
import static com.selnoren.taxi.driver.testing.Steps.nextStarted;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.activity.RegCompanyActivity;
import com.selnoren.taxi.driver.activity.RegSecondActivity;
import com.selnoren.taxi.driver.activity.RegThirdActivity;
import com.selnoren.taxi.driver.activity.TokenValidActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.view.PromptInputItem;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.RegistrationCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Jobs: register step 2 (RegSecondActivity with its company picker) and step 3 (RegThirdActivity,
 * certificate photos uploaded to form.do), each opened by the login's routing of a driver whose
 * registration stopped there; the finished driver then logs in normally.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RegistrationStepsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** A driver that finished step 1 in Beijing, logged in; returns the screen the routing opens. */
    private Intent loginRegisteringDriver(int status) {
        Driver d = server.get().seedDriver("13600136000", "abc123");
        d.status = status;
        d.city = "110100";
        Intent tokenValid = loginThroughScreen(d.mob, d.pwd);
        TokenValidActivity router = start(tokenValid);
        return shadowOf(router).getNextStartedActivity();
    }

    private static void confirmLatestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void stepTwoRefusesAnEmptyName() {
        RegSecondActivity second = start(loginRegisteringDriver(RegistrationCommands.STATUS_PROFILE));
        await("the registration config", () -> "京".equals(((PromptInputItem) second.findViewById(R.id.carno_prefix)).getText()));
        second.findViewById(R.id.button_next).performClick();
        assertEquals(second.getString(R.string.edt_enter_name), lastToast());
        assertTrue(server.get().requests(20006).isEmpty());
    }

    @Test
    public void stepTwoSavesTheProfileAndOpensStepThree() {
        Intent routed = loginRegisteringDriver(RegistrationCommands.STATUS_PROFILE);
        assertEquals(RegSecondActivity.class.getName(), routed.getComponent().getClassName());
        RegSecondActivity second = start(routed);
        await("the registration config", () -> "京".equals(((PromptInputItem) second.findViewById(R.id.carno_prefix)).getText()));

        second.findViewById(R.id.reg_company).performClick();
        Intent picker = nextStarted(second, RegCompanyActivity.class);
        shadowOf(second).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("name", "Beijing Taxi Group").putExtra("id", "1101001"));
        ((PromptInputItem) second.findViewById(R.id.name)).setText("Zhang San");
        ((EditText) second.findViewById(R.id.carno)).setText("A12345");
        ((PromptInputItem) second.findViewById(R.id.driver_number)).setText("110101199001011234");
        ((PromptInputItem) second.findViewById(R.id.certificate_number)).setText("C12345");
        second.findViewById(R.id.button_next).performClick();
        confirmLatestDialog();

        await("step three", () -> shadowOf(second).peekNextStartedActivity() != null);
        nextStarted(second, RegThirdActivity.class);
        Driver d = server.get().drivers().byMob("13600136000");
        assertEquals("Zhang San", d.name);
        assertEquals("京A12345", d.lastcarno);
        assertEquals(RegistrationCommands.STATUS_PHOTOS, d.status);
    }

    @Test
    public void stepThreeUploadsThePhotosAndTheDriverCanWork() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent routed = loginRegisteringDriver(RegistrationCommands.STATUS_PHOTOS);
        RegThirdActivity third = start(routed);
        final GridView grid = (GridView) third.findViewById(R.id.list);
        await("the photo list", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        // submitting without photos names the missing one
        third.findViewById(R.id.button1).performClick();
        assertTrue(lastToast().startsWith(third.getString(R.string.reg_takepicture)));

        for (int i = 0; i < 2; i++) {
            // tap the photo, choose the camera, and answer as the camera does
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.title).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
            // the choice runs 500 ms after the click
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            await("the camera", () -> shadowOf(third).peekNextStartedActivity() != null);
            Intent camera = shadowOf(third).getNextStartedActivity();
            Uri out = camera.getParcelableExtra("output");
            Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
                photo.compress(Bitmap.CompressFormat.JPEG, 80, file);
            }
            shadowOf(third).receiveResult(camera, Activity.RESULT_OK, new Intent());
            final int done = i + 1;
            await("the photo path", () -> countProvided(grid) == done);
        }

        third.findViewById(R.id.button1).performClick();
        confirmLatestDialog();
        await("the main screen", () -> shadowOf(third).peekNextStartedActivity() != null);
        nextStarted(third, MainActivity.class);
        Driver d = server.get().drivers().byMob("13600136000");
        assertEquals(Driver.STATUS_NORMAL, d.status);
        assertEquals(2, server.get().store(RegistrationCommands.Profiles.class).of(d).pics.size());
    }

    private static int countProvided(GridView grid) {
        int n = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((com.selnoren.taxi.driver.response.RegConfigResponse.PhotoReg) grid.getAdapter().getItem(i)).getState() != 0) {
                n++;
            }
        }
        return n;
    }
}
