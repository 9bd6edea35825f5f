/*
 * Starts an off-work request when clicked, unless the fragment reports requests as blocked or the
 * shared click limiter refuses.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class OffworkRequestClickListener implements View.OnClickListener {
    final OffworkFragment fragment;
    private OffworkFragment.OffworkTask requestTask;

    OffworkRequestClickListener(OffworkFragment offworkFragment) {
        this.fragment = offworkFragment;
        this.requestTask = null;
    }

    @Override
    public void onClick(View v) {
        // clickLimiter is reached through AbsCenterFragment, so its limit is shared by every
        // listener that checks it.
        if (!this.fragment.isRequestBlocked(this.fragment.getActivity()) && AbsCenterFragment.clickLimiter.canClick()) {
            AnalyticsHelper.sendEvent("oaa");
            this.fragment.showProgressDialog(this.fragment.getString(R.string.offworkactivity_operate_request));
            // A fresh task is made on each click because an AsyncTask instance can be executed
            // only once.
            this.requestTask = this.fragment.new OffworkTask();
            this.requestTask.execute(new Void[0]);
        }
    }
}
