/*
 * Opens a banner's link URL in WebViewActivity with the adapter's context and an empty first
 * string, then sends the "mae" analytics event.
 */
package com.selnoren.taxi.driver.adapter;

import android.text.TextUtils;
import android.view.View;

import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.response.SettingNavInfoResponse;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class BannerClickListener implements View.OnClickListener {
    final BannerAdapter adapter;
    final SettingNavInfoResponse.BannerArrayBean banner;

    BannerClickListener(BannerAdapter adapter, SettingNavInfoResponse.BannerArrayBean banner) {
        this.adapter = adapter;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // Clicking a banner with no link does nothing and sends no event.
        if (!TextUtils.isEmpty(banner.getLinkurl())) {
            WebViewActivity.startWebViewActivity(adapter.context, "", banner.getLinkurl());
            AnalyticsHelper.sendEvent("mae",null);
        }

    }
}
