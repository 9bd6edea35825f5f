/*
 * Starts the phone-number change check from the personal settings fragment and sends an analytics
 * event.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.manager.modifyphone.ModifyPhoneChecker;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class ShowManagerClickListener implements View.OnClickListener
{
    final PersonalSettingFragment fragment;

    ShowManagerClickListener(PersonalSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The checker is created lazily and stored on the fragment, so later clicks reuse the same
        // instance.
        if (fragment.loader == null)
            fragment.loader = new ModifyPhoneChecker(fragment);
        fragment.loader.checkCanModify();
        AnalyticsHelper.sendEvent("mbg", null);
    }
}
