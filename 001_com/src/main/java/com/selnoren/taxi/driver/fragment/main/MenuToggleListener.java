/*
 * Click handler that asks the host MainActivity to show the quick settings fragment. It then sends
 * an analytics event whose code depends on whether DriverWorkChecker reports the driver as
 * working.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.utils.common.DriverWorkChecker;

class MenuToggleListener implements View.OnClickListener {
	final AbsCenterFragment fragment;
	MenuToggleListener(AbsCenterFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		((MainActivity) fragment.getHostActivity()).showQuickSetFragment();
        if (DriverWorkChecker.isDriverWorking()) {
            AnalyticsHelper.sendEvent("oab");
        } else {
            AnalyticsHelper.sendEvent("oac");
        }
	}
}
