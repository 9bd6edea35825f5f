package com.selnoren.taxi.driver.login;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.lastToast;
import static com.selnoren.taxi.driver.testing.Steps.loginThroughScreen;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static com.selnoren.taxi.driver.testing.Steps.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.RegistInfoActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.RegistrationCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job: the registration info (RegistInfoActivity, 70017), opened from the settings' registration row; its re-edit
 * tab shows what the review asks to fix and re-submits it (70019).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RegistInfoTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void showsWhatTheDriverRegisteredWith() {
        Driver d = server.get().seedDriver("13000130000", "info123");
        RegistrationCommands.Profile p = server.get().store(RegistrationCommands.Profiles.class).of(d);
        p.retrannum = 2;
        loginThroughScreen(d.mob, d.pwd);

        RegistInfoActivity info = start(new Intent(RuntimeEnvironment.getApplication(), RegistInfoActivity.class));
        final TextView count = (TextView) info.findViewById(R.id.count_txt);
        await("the registration info", () -> "2".equals(count.getText().toString()));
        GridView photos = (GridView) info.findViewById(R.id.certificate_photo_grid);
        assertEquals(2, photos.getAdapter().getCount());
    }

    @Test
    public void reEditTabShowsWhatToFixAndResubmits() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Driver d = server.get().seedDriver("13000130001", "info123");
        RegistrationCommands.Profile p = server.get().store(RegistrationCommands.Profiles.class).of(d);
        p.retraninfo.add(1); // the name
        p.retraninfo.add(4); // the licence number
        p.retranpics.add(2L); // the service certificate photo
        loginThroughScreen(d.mob, d.pwd);

        RegistInfoActivity info = start(new Intent(RuntimeEnvironment.getApplication(), RegistInfoActivity.class));
        GridView photos = (GridView) info.findViewById(R.id.certificate_photo_edit_grid);
        // the form shows all its rows until the info's reply (70017) tells which to fix, with the photo to retake
        await("the items to fix", () -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
        info.findViewById(R.id.edit_info_btn).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.regist_info_group).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.regist_name_et_item).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.driver_number_et_item).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.regist_company_item).getVisibility());
        TextView photo = (TextView) photos.getAdapter().getView(0, null, photos).findViewById(R.id.title);
        assertEquals("Service certificate", photo.getText().toString());

        // retake the photo: tap it, choose the camera, answer as the camera does
        photo.performClick();
        takePhoto(info);
        await("the retaken photo", () -> info.getString(R.string.retake_photo).contentEquals(
                ((TextView) photos.getAdapter().getView(0, null, photos).findViewById(R.id.title)).getText()));

        ((EditText) outsideTheGrids(info.getWindow().getDecorView(), R.id.regist_name_et)).setText("Li Lei");
        ((EditText) outsideTheGrids(info.getWindow().getDecorView(), R.id.driver_number_et)).setText("330100000001");
        outsideTheGrids(info.getWindow().getDecorView(), R.id.re_submit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the re-submit", () -> info.getString(R.string.regist_info_resubmit_success).equals(lastToast()));
        assertEquals("Li Lei", d.name);
        assertEquals("330100000001", p.dvlicence);
        assertTrue(p.retraninfo.isEmpty());
        assertTrue(p.retranpics.isEmpty());
        assertTrue(p.pics.containsKey(2L));
    }

    /** The view of this id outside the photo grids (their cells, certificate_photo_grid_item, hold views of the same ids). */
    private static View outsideTheGrids(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof GridView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = outsideTheGrids(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
