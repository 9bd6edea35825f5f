package com.selnoren.taxi.driver.settings;

import static com.selnoren.taxi.driver.testing.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.AutoFillScreenActivity;
import com.selnoren.taxi.driver.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Job: the auto-fill screen (AutoFillScreenActivity), which scrolls its form up by what the keyboard takes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DebugEntryTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void formScrollsUpByTheHeightTheKeyboardTakesAndNotWhenItGoes() {
        AutoFillScreenActivity screen = start(AutoFillScreenActivity.class);
        View panel = screen.findViewById(R.id.root_panel);
        ScrollView scroll = (ScrollView) screen.findViewById(R.id.scrollview);
        View form = new View(screen);
        form.setMinimumHeight(3000);
        scroll.addView(form, new ViewGroup.LayoutParams(480, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        layout(panel, scroll, 1000);
        layout(panel, scroll, 600);
        layout(panel, scroll, 600);
        assertEquals(400, scroll.getScrollY());

        layout(panel, scroll, 1000);
        layout(panel, scroll, 1000);
        assertEquals(400, scroll.getScrollY());
    }

    /** Lays the screen out at the given height, as the window does when the keyboard opens or closes. */
    private static void layout(View panel, ScrollView scroll, int height) {
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 480, height);
        panel.getViewTreeObserver().dispatchOnGlobalLayout();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        scroll.computeScroll();
    }
}
