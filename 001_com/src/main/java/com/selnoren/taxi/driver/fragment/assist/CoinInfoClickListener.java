/*
 * Opens a web page when its view is clicked on the personal settings screen. The page is titled
 * with the tv_coin_info string and loaded from the app's formatted "gold.htm" address, and an
 * analytics event is sent afterwards.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class CoinInfoClickListener implements View.OnClickListener {
    final PersonalSettingFragment fragment;

    CoinInfoClickListener(PersonalSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.startWebViewActivity(fragment.getActivity(), fragment
                .getString(R.string.tv_coin_info), App.getInstance2()
                .formatWebViewUrl("gold.htm"));
        AnalyticsHelper.sendEvent("mbc", null);
    }
}
