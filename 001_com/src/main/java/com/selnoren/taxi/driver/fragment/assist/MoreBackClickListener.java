/*
 * Back handler that calls onBack on the profile fragment's host MoreActivity.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.activity.more.MoreActivity;

class MoreBackClickListener implements View.OnClickListener
{
    final ProfileSetFragment fragment;

    MoreBackClickListener(ProfileSetFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * The cast throws ClassCastException if the host activity is not a MoreActivity.
     */
    @Override
    public void onClick(View view)
    {
        ((MoreActivity) fragment.getHostActivity()).onBack();
    }
}
