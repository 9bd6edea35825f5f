/*
 * Opens the ranking-list page in WebViewActivity when the ranking row on the personal settings
 * screen is tapped. The page title is the more_ranking string, and the URL is built by
 * App.formatWebViewUrl. An analytics event is then sent.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class RankingClickListener implements View.OnClickListener {
    final PersonalSettingFragment fragment;

    RankingClickListener(PersonalSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The page name is passed to App.formatWebViewUrl, which builds the URL that is loaded.
        WebViewActivity.startWebViewActivity(this.fragment.getActivity(),
                this.fragment.getString(R.string.more_ranking),
                App.getInstance2().formatWebViewUrl("d_ranking_list.htm"));
        AnalyticsHelper.sendEvent("mbe", null);
    }
}
