package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.settings.SettingsTesting.login;
import static com.selnoren.taxi.driver.testing.Steps.reopenTheClickThrottle;
import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.lastToast;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ProfileSetActivity;
import com.selnoren.taxi.driver.activity.more.MoreActivity;
import com.selnoren.taxi.driver.fragment.assist.BarCodeInfoFragment;
import com.selnoren.taxi.driver.fragment.assist.ProfileSetFragment;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.SettingsCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * Jobs: the profile (ProfileSetActivity, ProfileSetFragment as page 1 of "more", the head icon upload of
 * PersonalSettingFragment, 52001) and the QR code page (BarCodeInfoFragment, 70010).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProfileTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Driver loginDriver() {
        Driver d = server.get().seedDriver("13700137000", "pw1234");
        login(d.mob, d.pwd);
        return d;
    }

    private MoreActivity openMore(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
    }

    @Test
    public void profileScreenChecksNameAndIdCardSavesAndClosesWhenNothingChanged() {
        Driver d = loginDriver();
        ProfileSetActivity screen = start(ProfileSetActivity.class);
        TextView name = (TextView) screen.findViewById(R.id.name);
        assertEquals(d.name, name.getText().toString());
        assertEquals(d.mob, ((TextView) screen.findViewById(R.id.tel)).getText().toString());

        name.setText("A");
        screen.findViewById(R.id.save).performClick();
        assertEquals(screen.getString(R.string.filluserinfoactivity_input_name), lastToast());
        name.setText("Wang Wei");
        ((TextView) screen.findViewById(R.id.idcard)).setText("12345");
        screen.findViewById(R.id.save).performClick();
        assertEquals(screen.getString(R.string.filluserinfoactivity_invalid_id_card), lastToast());
        assertFalse(screen.isFinishing());

        ((TextView) screen.findViewById(R.id.idcard)).setText("110101199003071233");
        screen.findViewById(R.id.save).performClick();
        await("the saved profile", screen::isFinishing);
        assertEquals("Wang Wei", d.name);
        assertEquals("110101199003071233", d.dno);
        ProfileSetActivity again = start(ProfileSetActivity.class);
        assertEquals("Wang Wei", ((TextView) again.findViewById(R.id.name)).getText().toString());
        again.findViewById(R.id.save).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void profilePageOfMoreShowsTheDriverAndClosesWithItsBackButton() {
        Driver d = loginDriver();
        MoreActivity more = openMore(1);
        assertTrue(more.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof ProfileSetFragment);
        assertEquals(d.name, ((TextView) more.findViewById(R.id.real_name).findViewById(R.id.setting_line_right_txt)).getText().toString());
        assertEquals(d.dno, ((TextView) more.findViewById(R.id.certificate_no).findViewById(R.id.setting_line_right_txt)).getText().toString());
        reopenTheClickThrottle();
        more.findViewById(R.id.titlebar).findViewById(R.id.title_left_btn).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void headIconPickedFromTheAlbumIsCroppedAndUploaded() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Driver d = loginDriver();
        MoreActivity more = openMore(2);
        reopenTheClickThrottle();
        more.findViewById(R.id.personal_head_edit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowActivity.IntentForResult album = shadowOf(more).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(more).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(more).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap cropped = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        shadowOf(more).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        await("the upload", () -> more.getString(R.string.registactivity_upload_success).equals(lastToast()));
        String url = server.get().store(SettingsCommands.HeadIcons.class).byDid.get(d.did);
        assertEquals(url, App.getInstance().getUserInfo().getDriverInfo().getAvatar());
    }

    @Test
    public void qrCodePageShowsTheServersPictureAndOfflineTheKeptCopy() {
        loginDriver();
        MoreActivity more = openMore(2);
        more.addFragment(new BarCodeInfoFragment());
        shadowOf(Looper.getMainLooper()).idle();
        ImageView picture = (ImageView) more.findViewById(R.id.barImage);
        await("the QR code", () -> picture.getDrawable() != null);
        assertEquals(SettingsCommands.QR_SIZE, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        server.get().stop();
        more.onBack();
        more.addFragment(new BarCodeInfoFragment());
        shadowOf(Looper.getMainLooper()).idle();
        ImageView offline = (ImageView) more.findViewById(R.id.barImage);
        await("the kept QR code", () -> offline.getDrawable() != null);
        assertEquals(SettingsCommands.QR_SIZE, ((BitmapDrawable) offline.getDrawable()).getBitmap().getWidth());
    }
}
