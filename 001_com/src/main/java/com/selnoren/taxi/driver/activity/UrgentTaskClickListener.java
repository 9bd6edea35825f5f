/*
 * Click callback for the urgent task pager: a click at position 1 sends the clicked task through
 * the activity's task actions, with rapid repeats filtered by a throttle.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.domain.UrgentBean;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.utils.CurrentTimeThrottle;

class UrgentTaskClickListener implements ClickCallback {
	final MessageAlertActivity activity;
	private CurrentTimeThrottle clickLimiter ;

	UrgentTaskClickListener(MessageAlertActivity activity) {
		this.activity = activity;
		clickLimiter = new CurrentTimeThrottle(200L);
	}

	@Override
	public void onViewClick(View v, int position, Object object) {
		switch (position) {
		case 1:
			// The throttle, built with 200, decides whether this click gets through; a rejected
			// click does nothing.
			if (clickLimiter.tryPass()) {
				DebugLog.logDebug("Sc");
				// A click at position 1 must carry an UrgentBean, or the cast fails.
				UrgentBean bean = (UrgentBean) object;
				activity.taskActions.sendUrgent(bean,
						activity.taskActionListener);
			}
			break;
		default:
			break;
		}
	}
}
