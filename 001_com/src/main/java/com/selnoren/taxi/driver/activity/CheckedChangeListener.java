/*
 * On any checked-state change of a RegisterActivity toggle, whether to checked or unchecked, it
 * writes a debug log and sends analytics event "rae" with no extra data.
 */
package com.selnoren.taxi.driver.activity;

import android.widget.CompoundButton;

import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final RegisterActivity activity;

	CheckedChangeListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DebugLog.logDebug("Eg");
		AnalyticsHelper.sendEvent("rae", null);
	}
}
