/*
 * Opens the registration info screen from the personal settings fragment and sends an analytics
 * event.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.driver.activity.RegistInfoActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class RegistInfoClickListener implements View.OnClickListener
{
    final PersonalSettingFragment fragment;

    RegistInfoClickListener(PersonalSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The Intent context is the fragment's host activity, and the start goes through the
        // fragment.
        Intent intent = new Intent(fragment.getActivity(), RegistInfoActivity.class);
        fragment.startActivity(intent);
        AnalyticsHelper.sendEvent("mbj", null);
    }
}
