/*
 * Shows a one-time guide image over the screen, chosen from the driver's working state and from
 * seen flags stored in GuideStore. show picks the image, sets the flags and registers a callback
 * with GuideManager, so a refresh dispatched elsewhere hides the layer. Any touch on the layer
 * hides it too, and hide clears that callback.
 */
package com.selnoren.taxi.driver.b.settings;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.work.GuideStore;
import com.selnoren.taxi.driver.utils.common.DriverWorkChecker;

public class GuideLayer {

    /**
     * Field initializers run before the constructor body, so this listener exists when the
     * constructor sets it on root.
     */
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener touchListener = new GuideTouchListener(this);

    private View root;
    private ImageView guideImage;

    public GuideLayer(View root) {
        this.root = root;
        this.root.setOnTouchListener(touchListener);
        guideImage = (ImageView) root.findViewById(R.id.guide_img);
    }

    private GuideDismissCallback refreshCallback = new GuideRefreshCallback(this);

    GuideStore guideState = App.getInstance2().getSharePreferenceManager().getGuideStore();

    private void updateGuide() {
        // Each branch runs only while its seen flag is unset and sets the flag before showing, so
        // each state's guide appears at most once. Once both flags are set, show does nothing.
        if (DriverWorkChecker.isDriverWorking() && !guideState.isOnWorkTitleGuideSeen()) {
            guideState.markOnWorkTitleGuideSeen();
            showOnlineGuide();
            GuideManager.getInstance().setPrimaryCallback(refreshCallback);
            root.setVisibility(View.VISIBLE);
        } else if (!DriverWorkChecker.isDriverWorking() && !guideState.isOffWorkMoreGuideSeen()) {
            guideState.markOffWorkMoreGuideSeen();
            showOfflineGuide();
            GuideManager.getInstance().setPrimaryCallback(refreshCallback);
            root.setVisibility(View.VISIBLE);
        }
    }

    private void showOnlineGuide() {
        // The first guide ever shown, in either state, uses a to-work image and sets that flag;
        // later guides use each state's own image.
        if (!guideState.isToWorkGuideSeen()) {
            guideImage.setImageResource(R.drawable.new_pic_shangban01);
            guideState.markToWorkGuideSeen();
        } else {
            guideImage.setImageResource(R.drawable.new_pic_tingdan);
        }
    }

    private void showOfflineGuide() {
        if (!guideState.isToWorkGuideSeen()) {
            guideImage.setImageResource(R.drawable.new_pic_shangban);
            guideState.markToWorkGuideSeen();
        } else {
            guideImage.setImageResource(R.drawable.new_pic_gengduo);
        }
    }

    public void show() {
        updateGuide();
    }

    public void hide() {
        GuideManager.getInstance().setPrimaryCallback(null);
        root.setVisibility(View.GONE);
    }

    /**
     * Tells the caller whether a visible guide was closed by this call.
     */
    public boolean dismissIfShowing() {
        if (root.getVisibility() == View.VISIBLE) {
            hide();
            return true;
        } else {
            return false;
        }
    }
}
