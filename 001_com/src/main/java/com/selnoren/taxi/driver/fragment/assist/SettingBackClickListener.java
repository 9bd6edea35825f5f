/*
 * Back handler that calls onBack on the settings fragment's MoreActivity.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.activity.more.MoreActivity;

class SettingBackClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    SettingBackClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * The cast throws ClassCastException if the fragment's activity is not a MoreActivity.
     */
    @Override
    public void onClick(View view)
    {
        ((MoreActivity) fragment.getActivity()).onBack();
    }
}
