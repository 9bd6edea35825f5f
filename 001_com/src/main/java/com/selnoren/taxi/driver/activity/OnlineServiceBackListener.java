/*
 * Closes the online service screen and replaces the default exit transition with a right
 * slide-out.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.R;

class OnlineServiceBackListener implements View.OnClickListener {
    final OnlineServiceActivity activity;

    OnlineServiceBackListener(OnlineServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // The transition is set after finish so that it applies to this exit.
        activity.overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
    }
}
