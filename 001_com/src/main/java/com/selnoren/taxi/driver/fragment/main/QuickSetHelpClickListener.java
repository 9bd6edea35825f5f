/*
 * Opens the help page driverhelporderset.html in WebViewActivity with the quick-set title, using
 * the URL built by formatUrl with true, then sends an analytics event.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class QuickSetHelpClickListener implements View.OnClickListener {
    final QuickSetDialogFragment fragment;

    QuickSetHelpClickListener(QuickSetDialogFragment quickSetDialogFragment) {
        this.fragment = quickSetDialogFragment;
    }

    @Override
    public void onClick(View view) {
        WebViewActivity.startWebViewActivity(this.fragment.getActivity(), this.fragment.getString(R.string.quickset_title), App.getInstance2().formatUrl("driverhelporderset.html", true));
        AnalyticsHelper.sendEvent("oba");
    }
}
