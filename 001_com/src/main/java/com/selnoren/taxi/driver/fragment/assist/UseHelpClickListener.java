/*
 * Opens the usage help page in the in-app web view and sends an analytics event.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class UseHelpClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    UseHelpClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The address is built by the App's URL formatter from the page name, and the title comes
        // from a string resource.
        WebViewActivity.startWebViewActivity(fragment.getActivity(), fragment.getString(R.string.setting_usehelp), App.getInstance2().formatKuaidadiUrl("commissue.html"));
        AnalyticsHelper.sendEvent("mnn", null);
    }
}
