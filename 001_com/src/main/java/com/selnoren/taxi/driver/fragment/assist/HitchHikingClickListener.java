/*
 * Opens the hitch-hiking screen with a slide-in animation and sends an analytics event.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.HitchHikingActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class HitchHikingClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    HitchHikingClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), HitchHikingActivity.class);
        // If the fragment's hitchhikingSet flag is false, the screen is started for a result with
        // request code 1, so the fragment's onActivityResult receives it; otherwise it is a plain
        // start.
        if (!fragment.hitchhikingSet)
            fragment.startActivityForResult(intent, 1);
        else
            fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
        AnalyticsHelper.sendEvent("mnc", null);
    }
}
