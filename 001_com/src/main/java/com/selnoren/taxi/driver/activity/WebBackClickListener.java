/*
 * Handles the web screen's back button. With web history, it goes back unless the current URL
 * contains "sjwo.htm" or the activity's inSameUrl returns true. In those cases, or when there is
 * no history, it closes the screen with the slide-out transition.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.R;

class WebBackClickListener implements View.OnClickListener {

    final ChannelWebViewActivity activity;

    WebBackClickListener(ChannelWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            if (activity.webView.getUrl().contains("sjwo.htm") || activity.inSameUrl()) {
                activity.finish();
                activity.overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
            } else {
                activity.webView.goBack();
            }
        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
        }
    }
}
