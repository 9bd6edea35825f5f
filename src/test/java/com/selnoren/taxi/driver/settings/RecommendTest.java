package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.lastToast;
import static com.selnoren.taxi.driver.settings.SettingsTesting.login;
import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.RecommendActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.SettingsCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Job: recommending a passenger or driver (RecommendActivity, 11002). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RecommendTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void recommendsAPassengerOnceAndNeverTheDriverHimself() {
        Driver d = server.get().seedDriver("13700137000", "pw1234");
        login(d.mob, d.pwd);
        RecommendActivity screen = start(RecommendActivity.class);
        EditText passenger = (EditText) screen.findViewById(R.id.recommend_pass);

        passenger.setText(d.mob);
        screen.findViewById(R.id.commit_recmd_pass).performClick();
        assertEquals(screen.getString(R.string.recommendactivity_not_recommend_yourself), lastToast());

        passenger.setText("13900139000");
        screen.findViewById(R.id.commit_recmd_pass).performClick();
        await("the recommendation", () -> screen.getString(R.string.recommendactivity_recommend_success).equals(lastToast()));
        assertEquals(d.did, server.get().store(SettingsCommands.Recommendations.class).byNumber.get("13900139000"));
        assertTrue(passenger.getText().toString().isEmpty());

        screen.findViewById(R.id.commit_recmd_driver).setClickable(true);
        ((EditText) screen.findViewById(R.id.recommend_driver)).setText("13900139000");
        screen.findViewById(R.id.commit_recmd_driver).performClick();
        await("the second answer", () -> screen.getString(R.string.recommendactivity_number_recommended).equals(lastToast()));
    }
}
