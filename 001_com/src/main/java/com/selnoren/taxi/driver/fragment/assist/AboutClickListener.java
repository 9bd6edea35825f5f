/*
 * Click handler that opens the About screen from the settings fragment and then sends an analytics
 * event.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.driver.activity.AboutActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class AboutClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    AboutClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The explicit Intent takes its context from the fragment's host activity and is launched
        // through the fragment.
        Intent intent = new Intent(fragment.getActivity(), AboutActivity.class);
        fragment.startActivity(intent);
        AnalyticsHelper.sendEvent("mno", null);
    }
}
