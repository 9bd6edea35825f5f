/*
 * Opens the password setting screen from the personal settings fragment and sends an analytics
 * event.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.driver.activity.PasswordSetActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class PasswordSetClickListener implements View.OnClickListener
{
    final PersonalSettingFragment fragment;

    PasswordSetClickListener(PersonalSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The Intent context is the fragment's host activity, and the start goes through the
        // fragment.
        Intent intent = new Intent(fragment.getActivity(), PasswordSetActivity.class);
        fragment.startActivity(intent);
        AnalyticsHelper.sendEvent("mbh", null);
    }
}
