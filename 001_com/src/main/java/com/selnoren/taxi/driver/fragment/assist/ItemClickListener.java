/*
 * Click handler that asks the fragment's image picker to pick an image through the host activity,
 * then logs an analytics event.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class ItemClickListener implements View.OnClickListener {
    final PersonalSettingFragment owner;

    ItemClickListener(PersonalSettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.imagePicker.pickImage(owner.getActivity());
        AnalyticsHelper.sendEvent("mbf", null);
    }
}
