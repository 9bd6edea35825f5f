/*
 * Opens the car manager screen from the personal settings fragment and sends an analytics event.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.driver.activity.CarManagerActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class CarManagerClickListener implements View.OnClickListener
{
    final PersonalSettingFragment fragment;

    CarManagerClickListener(PersonalSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The explicit Intent uses the fragment's host activity as its context and is started
        // through the fragment itself.
        Intent intent = new Intent(fragment.getActivity(), CarManagerActivity.class);
        fragment.startActivity(intent);
        AnalyticsHelper.sendEvent("mbi", null);
    }
}
