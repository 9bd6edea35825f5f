/*
 * Click handler for the settings icon container. It makes the view unclickable and posts the given
 * runnable 800 ms later; SettingNavFragment passes EnableIconClickRunnable, which restores
 * clickability.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.fragment.assist.SettingFragment;
import com.selnoren.taxi.driver.util.DebugLog;

class DelayedClickListener implements View.OnClickListener {
	final SettingNavFragment fragment;
	final Runnable postDelayedRunnable;
	
	DelayedClickListener(SettingNavFragment fragment, Runnable postDelayedRunnable)
	{
		this.fragment = fragment;
		this.postDelayedRunnable = postDelayedRunnable;
	}
	
	@Override
	public void onClick(View v) {
		// Block repeated clicks until the runnable re-enables the view
		v.setClickable(false);
		// The runnable is posted on the clicked view itself, so it runs on that view's UI thread.
		v.postDelayed(postDelayedRunnable, 800L);
		new SettingFragment();
        DebugLog.logDebug("Ih");
	}
}
