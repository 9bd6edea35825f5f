/*
 * Opens the recommend screen with a slide-in animation and logs a debug tag.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.RecommendActivity;
import com.selnoren.taxi.driver.util.DebugLog;

class RecommendClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    RecommendClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Both the Intent context and the launch use getHostActivity. The transition is then
        // overridden on that same activity right after startActivity, so it applies to this
        // launch.
        Intent intent = new Intent(fragment.getHostActivity(), RecommendActivity.class);
        fragment.getHostActivity().startActivity(intent);
        fragment.getHostActivity().overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
        DebugLog.logDebug("Ro");
    }
}
