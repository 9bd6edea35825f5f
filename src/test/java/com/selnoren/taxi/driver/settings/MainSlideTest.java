package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.settings.SettingsTesting.login;
import static com.selnoren.taxi.driver.testing.Steps.await;
import static com.selnoren.taxi.driver.testing.Steps.nextStarted;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainSlideActivity;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.view.slidingmenu.SlidingMenu;
import com.selnoren.taxi.server.Driver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Job: the sliding main screen opens its side menu with a swipe, shows the balance and coins (60025) and opens a page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MainSlideTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 600, 0));
    }

    private static String desc(MainSlideActivity main, int icon) {
        return ((TextView) main.findViewById(icon).findViewById(R.id.setting_icon_desc)).getText().toString();
    }

    @Test
    public void swipeOpensTheMenuWithBalanceAndCoinsAndAPageOpensFromIt() {
        Driver d = server.get().seedDriver("13700137001", "pw1234");
        d.balance = 58;
        d.dcoin = 12;
        login(d.mob, d.pwd);
        MainSlideActivity main = Robolectric.buildActivity(MainSlideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainSlideActivity.class)).setup().visible().get();
        SlidingMenu menu = main.getSlidingMenu();

        // A swipe the wrong way shows the record page; swiping back closes it.
        swipe(menu, 600, 100);
        assertTrue(menu.isSecondaryMenuShowing());
        swipe(menu, 100, 600);
        assertFalse(menu.isMenuShowing());

        swipe(menu, 100, 600);
        assertTrue(menu.isMenuShowing() && !menu.isSecondaryMenuShowing());
        await("the balance and coins", () -> "58".equals(desc(main, R.id.fares_account)) && "12".equals(desc(main, R.id.award_item)));

        main.findViewById(R.id.fares_account).performClick();
        Intent page = nextStarted(main, WebViewActivity.class);
        assertTrue(String.valueOf(page.getExtras()).contains("to_ac_trans_log_detail.htm"));
    }
}
