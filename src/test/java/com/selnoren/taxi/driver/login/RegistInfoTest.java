package com.selnoren.taxi.driver.login;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.loginThroughScreen;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.RuntimeEnvironment;

/** Job: the registration info (RegistInfoActivity, 70017), opened from the settings' registration row. */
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
}
