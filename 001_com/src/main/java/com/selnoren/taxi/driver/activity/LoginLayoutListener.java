/*
 * One-shot layout listener for the login screen. Once the views are measured, it decides how to
 * use the spare vertical space. If the root is too short for the logo, the form and the fixed
 * allowances, it only pads the logo; otherwise it grows the margin view to take up the difference.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.DensityUtil;
import com.selnoren.taxi.driver.view.ResizeLayout;
import com.selnoren.taxi.util.Logger;

class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoginDriverActivity activity;

    LoginLayoutListener(LoginDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        ResizeLayout layout = ((ResizeLayout) activity.findViewById(R.id.root_view));
        View viewm = activity.findViewById(R.id.margin);
        // Heights are converted to dp so they can be compared with the dp constants below.
        int rootLayoutHeight = DensityUtil.pxToDp(activity, layout.getMeasuredHeight());
        View viewLogo = activity.findViewById(R.id.logo);
        int logoHeight = DensityUtil.pxToDp(activity, viewLogo.getMeasuredHeight());
        LinearLayout lay = (LinearLayout) activity.findViewById(R.id.lay_logo);
        View view = activity.findViewById(R.id.mScrollView);
        int formHeight = DensityUtil.pxToDp(activity, view.getMeasuredHeight());
        Logger.error("---------------" + rootLayoutHeight + "  " + formHeight + "  " + logoHeight);

        int logoPadding = 10;
        int formMargin = 38;
        int mobileHeight = 72;
        int passwordHeight = 60;



        // By operator precedence logoPadding * 3 / 2 is 15, so the fixed part is 38 + 72 + 60 + 15
        // = 185 dp. Example: a 640 dp root with a 120 dp logo and a 200 dp form needs 505 dp,
        // which fits, so the margin becomes 135 dp; a 480 dp root falls short and only gets 10 dp
        // of logo padding top and bottom.
        if ( rootLayoutHeight < (logoHeight +formHeight+formMargin+mobileHeight+passwordHeight+logoPadding *3 /2)) { //adjust logo
            lay.setPadding(0, DensityUtil.dpToPx(activity, logoPadding), 0, DensityUtil.dpToPx(activity, logoPadding));
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewm.getLayoutParams();
            layoutParams.height = DensityUtil.dpToPx(activity, rootLayoutHeight - (logoHeight + formHeight + formMargin + mobileHeight + passwordHeight + logoPadding * 3/2));
            viewm.setLayoutParams(layoutParams);
        }

        // Removing itself keeps the adjustment to a single pass; otherwise resizing the margin
        // would set off another layout and a recalculation.
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
