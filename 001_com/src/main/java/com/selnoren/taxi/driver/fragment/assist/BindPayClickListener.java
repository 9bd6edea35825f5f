/*
 * Opens a web view for binding a payment account when clicked, titled from a string resource and
 * pointed at a withdraw page URL built by App.formatWebViewUrl, then logs an analytics event.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class BindPayClickListener implements View.OnClickListener {
    final PersonalSettingFragment owner;

    BindPayClickListener(PersonalSettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // The fragment must still be attached when the click arrives, because getActivity and
        // getString both need its host.
        WebViewActivity.startWebViewActivity(owner.getActivity(),
                owner.getString(R.string.personal_pay_bind),
                App.getInstance().formatWebViewUrl("withdraw/init4.htm"));
        AnalyticsHelper.sendEvent("mbb", null);
    }
}
